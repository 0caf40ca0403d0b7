/*
 * Base of everything that lives on the map: the player, the pet and every enemy and boss. Adds to
 * the Spine object a body built from a half size (w, h) around a centre offset, hit points with
 * hurt and die, a state, default idle/walk/dead animations, a speed, and a timed effect
 * (harmless, immortal, invincible, red) that CreatureActiveEffectAction ends. While the creature
 * stands on a moving platform its controlled velocity is carried by the platform's.
 */
package com.game.gamelogic.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.core.object.AnimatedObject;
import com.esotericsoftware.spine.AnimationState;
import com.game.gamelogic.actions.CreatureActiveEffectAction;

import app.types.EffectType;

public abstract class Creature extends AnimatedObject {
    public enum State {
        STANDING, MOVING, JUMPING, FALLING, ATTACK, HURT, DEAD, STUNNED, PET
    }

    /**
     * Half width and half height of the main fixture, in world units.
     */
    protected float w, h;
    protected boolean flipX;
    protected Vector2 center = new Vector2();
    protected Fixture feetFix, mainBodyFix;
    protected int hp, maxHp;
    protected float speed;
    protected String defaultIdle = "idle", defaultWalk = "walk", defaultDead = "dead";
    protected int defaultScore = 100;
    protected boolean onPlatform;
    protected Body platformMoving;
    protected Vector2 additionVelocity = new Vector2();
    State curState = State.STANDING;
    boolean dead;
    boolean isUpdateVelocity = true;
    EffectType effectType = EffectType.NONE;

    /**
     * Sets the half size that initPhysics builds the body from.
     */
    public void init(float w, float h) {
        this.w = w;
        this.h = h;
    }

    /**
     * A dynamic body with a circle of radius w at center and, with withFeet, the feet fixture.
     */
    protected void createBody(float w, float h, Vector2 center, short category, short mask, boolean flipX, boolean withFeet) {
        this.w = w;
        this.h = h;
        this.flipX = flipX;
        this.center.set(center);
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.fixedRotation = true;
        body = world.createBody(bodyDef);
        body.setSleepingAllowed(false);
        body.setUserData(this);
        FixtureDef fixtureDef = new FixtureDef();
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(w);
        circleShape.setPosition(center);
        fixtureDef.friction = 0;
        fixtureDef.filter.categoryBits = category;
        fixtureDef.filter.maskBits = mask;
        fixtureDef.shape = circleShape;
        mainBodyFix = body.createFixture(fixtureDef);
        mainBodyFix.setUserData(this);
        circleShape.dispose();
        if (withFeet)
            createFeet(bodyDef, fixtureDef);
    }

    /**
     * A body of the given type with one box (or a circle of radius w) of half size w, h at center.
     */
    protected void createBody(float w, float h, Vector2 center, BodyDef.BodyType bodyType, short category, short mask, boolean sensor, boolean circleShape) {
        this.w = w;
        this.h = h;
        this.center.set(center);
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = bodyType;
        bodyDef.fixedRotation = true;
        body = world.createBody(bodyDef);
        body.setUserData(this);
        Shape shape;
        if (circleShape) {
            shape = new CircleShape();
            shape.setRadius(w);
            ((CircleShape) shape).setPosition(center);
        } else {
            shape = new PolygonShape();
            ((PolygonShape) shape).setAsBox(w, h, center, 0);
        }
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.friction = 0;
        fixtureDef.isSensor = sensor;
        fixtureDef.filter.categoryBits = category;
        fixtureDef.filter.maskBits = mask;
        fixtureDef.shape = shape;
        mainBodyFix = body.createFixture(fixtureDef);
        mainBodyFix.setUserData(this);
        shape.dispose();
    }

    /**
     * A box of category 32 under the main fixture, with the main fixture's mask.
     */
    protected void createFeet(BodyDef bodyDef, FixtureDef fixtureDef) {
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(MathUtils.clamp(w * 0.8f, 0.3f, 0.8f), 0.3f, center.cpy().sub(0, h), 0);
        fixtureDef.filter.categoryBits = 32;
        fixtureDef.shape = shape;
        feetFix = body.createFixture(fixtureDef);
        feetFix.setUserData(this);
        shape.dispose();
    }

    public Fixture getFeetFix() {
        return feetFix;
    }

    @Override
    public void updateVelocity() {
        if (!isUpdateVelocity || body == null || (!controlVelocityX && !controlVelocityY))
            return;
        Vector2 v = body.getLinearVelocity();
        float addX = onPlatform ? additionVelocity.x : 0, addY = onPlatform ? additionVelocity.y : 0;
        body.setLinearVelocity(controlVelocityX ? velocity.x + addX : v.x, controlVelocityY ? velocity.y + addY : v.y);
    }

    public void setIsUpdateVelocity(boolean isUpdateVelocity) {
        this.isUpdateVelocity = isUpdateVelocity;
    }

    public void setControlVelocityX(boolean controlVelocityX) {
        this.controlVelocityX = controlVelocityX;
    }

    public void setControlVelocityY(boolean controlVelocityY) {
        this.controlVelocityY = controlVelocityY;
    }

    /**
     * Leaving counts only for the platform stood on, so stepping off one that is not it keeps the
     * creature on the current one.
     */
    public void setOnMovePlatform(boolean on, Body platform) {
        if (on) {
            onPlatform = true;
            platformMoving = platform;
        } else if (platform == platformMoving) {
            onPlatform = false;
            platformMoving = null;
            additionVelocity.setZero();
        }
    }

    public boolean isOnPlatform() {
        return onPlatform;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public boolean isFlipX() {
        return flipX;
    }

    /**
     * The sign of the horizontal scale: 1 or -1.
     */
    public int getDirect() {
        return getScaleX() < 0 ? -1 : 1;
    }

    public State getCurState() {
        return curState;
    }

    public void setCurState(State curState) {
        this.curState = curState;
    }

    protected void setStanding() {
        setCurState(State.STANDING);
        changeAnimation(defaultIdle, true);
    }

    /**
     * Walking in the air keeps the jump or fall, whose state limits the jumps (Player.jump).
     */
    public void setMoving() {
        if (curState == State.JUMPING || curState == State.FALLING)
            return;
        setCurState(State.MOVING);
        changeAnimation(defaultWalk, true);
    }

    public void idle() {
        setStanding();
    }

    public void moveStop() {
        setStanding();
        if (body != null)
            setVelocity(0, body.getLinearVelocity().y);
    }

    public void jump() {
        setCurState(State.JUMPING);
    }

    public int getHp() {
        return hp;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public int getMaxHp() {
        return maxHp;
    }

    public void setMaxHp(int maxHp) {
        this.maxHp = maxHp;
    }

    public boolean isDead() {
        return dead;
    }

    public void setDead(boolean dead) {
        this.dead = dead;
    }

    public void hurt(int damage) {
        if (isDead())
            return;
        hp -= damage;
        if (hp <= 0)
            die();
    }

    /**
     * Plays the dead animation with contacts cleared, and takes the creature away when it ends;
     * not through an action, since callers clear a dead creature's actions (Boss.hurt).
     */
    public void die() {
        setDead(true);
        setCurState(State.DEAD);
        changeAnimation(defaultDead, false);
        clearContactAction();
        state.getCurrent(0).setListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                removeGameObject();
            }
        });
    }

    /**
     * Returns whether the creature stopped; a plain creature cannot be frozen.
     */
    public boolean freeze() {
        return false;
    }

    /**
     * From here on the creature's fixtures touch the ground only, so it no longer hits or is hit.
     */
    public void clearContactAction() {
        if (body == null)
            return;
        for (Fixture fixture : body.getFixtureList()) {
            Filter filter = fixture.getFilterData();
            filter.maskBits = 1;
            fixture.setFilterData(filter);
        }
    }

    public EffectType getEffectType() {
        return effectType;
    }

    /**
     * A red effect tints the creature; any other shows it in its own colours.
     */
    public void setEffectType(EffectType effectType) {
        this.effectType = effectType;
        getColor().set(effectType == EffectType.ENEMY_RED ? Color.RED : Color.WHITE);
    }

    /**
     * The effect replaces the current one and ends after the given seconds.
     */
    public void activateEffectType(EffectType effectType, float seconds) {
        removeEffectActions();
        setEffectType(effectType);
        addAction(CreatureActiveEffectAction.New(seconds));
    }

    public void clearEffectType() {
        removeEffectActions();
        setEffectType(EffectType.NONE);
    }

    void removeEffectActions() {
        for (int i = getActions().size - 1; i >= 0; i--) {
            Action action = getActions().get(i);
            if (action instanceof CreatureActiveEffectAction)
                removeAction(action);
        }
    }

    public boolean isHarmless() {
        return effectType == EffectType.HARMLESS;
    }

    public boolean isImmortal() {
        return effectType == EffectType.IMMORTAL;
    }

    public boolean isInvincible() {
        return effectType == EffectType.INVINCIBLE;
    }

    public boolean isEnemyRed() {
        return effectType == EffectType.ENEMY_RED;
    }

    @Override
    public void reset() {
        super.reset();
        dead = false;
        curState = State.STANDING;
        effectType = EffectType.NONE;
        isUpdateVelocity = true;
        onPlatform = false;
        platformMoving = null;
        additionVelocity.setZero();
    }
}
