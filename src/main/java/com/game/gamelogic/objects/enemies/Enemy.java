/*
 * Base behaviour shared by every map enemy: setting it up from map properties, walking and turning
 * around, taking damage, being stunned or knocked back, and dying with item drops. init reads the
 * map object (Scale, HP, Velocity, DropItem, DistMoveX/Y, MoveDuration) and prepares the HP bar
 * regions and a hidden stun effect. activeBody and initPosition then start either free walking or
 * looping patrol actions. Contact callbacks flip horizontal velocity on a side hit or when the
 * hole sensor loses its last contact. stunned and pushBack pause the patrol actions and resume
 * them through timed actions, while die and destroy spawn drops and award score.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Array;
import com.core.action.exAction.GSimpleAction;
import com.core.object.BaseMapObject;
import com.game.gamelogic.actions.ChangeBodyTypeAction;
import com.game.gamelogic.actions.CreatureMoveToAction;
import com.game.gamelogic.actions.EnemyReverseVelocityAction;
import com.game.gamelogic.actions.GameObjectMoveToAction;
import com.game.gamelogic.model.CheckpointObject;
import com.game.gamelogic.objects.Baby3GameObjectType;
import com.game.gamelogic.objects.Creature;
import com.game.gamelogic.objects.enemies.boss.Boss;
import com.game.gamelogic.objects.enemies.boss.DropTrap;
import com.game.gamelogic.objects.items.Magnet;
import com.game.gamelogic.objects.mapobject.SpawnItem;

import app.game.GameContext;

import app.game2.LevelManager;

import app.game2.PhysicsConfig;

import app.mission.MissionType;
import app.types.SpineData;
import app.types.GameLayer;

import app.effect.Effect;
import app.effect.EffectPlayer;

import app.engine.SoundPlayer;

/**
 * Abstract, so only concrete enemy types are created; body, velocity, state and animation handling
 * come from Creature, and this class adds patrol, damage, drop and HP bar logic on top.
 */
public abstract class Enemy extends Creature {

    /**
     * Created once on the first init and reused on respawn; it loops, stays hidden except during
     * stunned, and follows the enemy in positionChanged.
     */
    Effect stun;
    /**
     * Small sensor box beside the feet; it stays null when the body is built without one, and then
     * updateHoleSensor does nothing.
     */
    public Fixture holeSensor;
    /**
     * When true, losing the last contact on the hole sensor turns the enemy around; init always
     * sets it true.
     */
    boolean allowHoleSensor;
    /**
     * Gate checked by reverseVelocity: it is cleared for DistMoveX patrols and during stun or
     * push-back, so contacts cannot flip direction then.
     */
    boolean allowReverseVel;
    /**
     * Number of open contacts reported against the hole sensor; begin events raise it and end
     * events lower it, never below zero.
     */
    int countOnGround;
    /**
     * Decides whether the contact pairing handled as case 48 in OnPreSolve stays enabled.
     */
    public boolean isColliderFeet;

    /**
     * Set in init from a positive DistMoveX or DistMoveY; initPosition then installs looping move
     * actions instead of free walking.
     */
    boolean allowDistMoveX;
    boolean allowDistMoveY;

    /**
     * Forever-looping patrol actions built in initPosition, kept so pauseMoveAction can detach and
     * resumeMoveAction re-add the same instance. While either is set, activeBody skips its facing
     * setup; while moveXAction is set, pushBack does nothing.
     */
    public Action moveXAction;
    public Action moveYAction;

    /**
     * -1 when facing left and 1 when facing right, as written by updateDirection.
     */
    int direction;
    int score = 50;

    /**
     * dropItemId -1 means nothing is configured and 0 is the coin id that spawnCoin launches with
     * an impulse; dropItemAmount is how many items spawn.
     */
    int dropItemId, dropItemAmount;

    /**
     * The bar is drawn only when showHpBar is set (more than one HP and SpineData allows it) and
     * actionShowHPBar is true while updateHpBar's animation runs.
     */
    boolean showHpBar = true;
    boolean actionShowHPBar = false;
    /**
     * hp_full is the frame drawn behind; hp_empty is a copy of originTG whose region width is
     * shrunk to the HP fraction, so originTG keeps the full width to measure against.
     */
    TextureRegion hp_full;
    TextureRegion hp_empty;
    TextureRegion originTG;
    /**
     * Alpha for both bar pieces, faded from 1 to 0 by updateHpBar.
     */
    float hpBarAlpha;
    /**
     * Map "Scale" property (default 1), used as the actor scale and as the multiplier for body
     * position and fixture size.
     */
    float scaleInMap;

    /**
     * Seconds per leg of a patrol; the MoveDuration property overrides the default of 4.
     */
    float moveDuration = 4;
    /**
     * Patrol endpoints in physics units, placed evenly around the map position: with position x 10
     * and DistMoveX 3, moveFrom.x is 7 and moveTo.x is 13.
     */
    Vector2 moveFrom = new Vector2();
    Vector2 moveTo = new Vector2();

    public Enemy() {
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public void OnBeginContact(BaseMapObject gameObject, Fixture myFixture, Contact contact, Fixture gameObjectFixture) {
        super.OnBeginContact(gameObject, myFixture, contact, gameObjectFixture);
        if (gameObject instanceof Magnet) {
            return;
        }
        if (gameObject instanceof DropTrap) {
            return;
        }
        if (gameObject instanceof SpawnItem) {
            return;
        }
        if (gameObjectFixture == holeSensor) {
            countOnGround++;
        }

    }

    @Override
    public void OnEndContact(BaseMapObject gameObject, Fixture myFixture, Contact contact, Fixture gameObjectFixture) {
        super.OnEndContact(gameObject, myFixture, contact, gameObjectFixture);
        if (gameObject instanceof Magnet) {
            return;
        }
        if (gameObject instanceof DropTrap) {
            return;
        }
        // Nothing more is done once the body has been released.
        if (body == null) return;
        if (gameObject instanceof SpawnItem) {
            return;
        }
        if (gameObjectFixture == holeSensor) {
            // Decrement, then clamp: an unmatched end event at zero leaves the count at 0, not -1.
            countOnGround = Math.max(--countOnGround, 0);
            if (allowHoleSensor && countOnGround == 0) {
                reverseVelocity(true, false);
            }
        }

        // Turns the contact back on, since OnPreSolve disables it for several pairings.
        contact.setEnabled(true);
    }

    @Override
    public void OnPreSolve(BaseMapObject gameObject, Fixture myFixture, Contact contact, Fixture gameObjectFixture) {
        if (gameObject instanceof DropTrap) {
            contact.setEnabled(false);
            return;
        }

        // combined category bits of both fixtures
        int c = gameObjectFixture.getFilterData().categoryBits | myFixture.getFilterData().categoryBits;
        switch (c) {
            // For these pairings each contact point is made relative to the body centre and
            // rounded. A point outside Side.Top flips horizontal velocity when the enemy moves
            // right with the point in Side.Left, or moves left with it in Side.Right.
            case 17:
            case 20:
            case 513:
            case 516:
                Vector2[] points = contact.getWorldManifold().getPoints();
                int pointCount = contact.getWorldManifold().getNumberOfContactPoints();
                Vector2 p;
                for (int i = 0; i < pointCount; i++) {
                    // sub changes the manifold's point vector in place; when this enemy's own
                    // fixture is a circle, its local position is subtracted as well.
                    p = points[i].sub(getBody().getWorldCenter());
                    if (gameObjectFixture.getShape() instanceof CircleShape) {
                        p.sub(((CircleShape) gameObjectFixture.getShape()).getPosition());
                    }
                    // Rounded to one decimal before the Side checks, e.g. 0.46 becomes 0.5 and
                    // -0.04 becomes 0.0.
                    p.x = Math.round(p.x * 10) / 10f;
                    p.y = Math.round(p.y * 10) / 10f;
                    if (!Side.Top.contains(p)) {
                        if (getVelocity().x > 0 && Side.Left.contains(p)) {
                            reverseVelocity(true, false);
                            // This break leaves only the for loop, so one call reverses at most
                            // once.
                            break;
                        } else if (getVelocity().x < 0 && Side.Right.contains(p)) {
                            reverseVelocity(true, false);
                            break;
                        }
                    }
                }
                break;
            // These pairings never collide.
            case 18:
            case 80:
            case 144:
                contact.setEnabled(false);
                break;
            // This pairing collides only when isColliderFeet is set.
            case 48:
                if (!isColliderFeet) {
                    contact.setEnabled(false);
                }
                break;
            case 16:
            case 528:

                // Bosses and Frog instances are passed through. Other enemies get the same side
                // test as walls, but the result goes to hitByEnemy.
                if (gameObject instanceof Boss
                        || gameObject instanceof Frog) {
                    contact.setEnabled(false);
                    break;
                }

                if (gameObject instanceof Enemy) {
                    Vector2[] points1 = contact.getWorldManifold().getPoints();
                    int pointCount1 = contact.getWorldManifold().getNumberOfContactPoints();
                    Vector2 p1;
                    for (int i = 0; i < pointCount1; i++) {
                        p1 = points1[i].sub(getBody().getWorldCenter());
                        if (gameObjectFixture.getShape() instanceof CircleShape) {
                            p1.sub(((CircleShape) gameObjectFixture.getShape()).getPosition());
                        }
                        p1.x = Math.round(p1.x * 10) / 10f;
                        p1.y = Math.round(p1.y * 10) / 10f;
                        if (!Side.Top.contains(p1)) {
                            if (getVelocity().x > 0 && Side.Left.contains(p1)) {
                                hitByEnemy((Enemy) gameObject);
                                break;
                            } else if (getVelocity().x < 0 && Side.Right.contains(p1)) {
                                hitByEnemy((Enemy) gameObject);
                                break;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Flips the requested velocity components, then refreshes facing and sensor placement through
     * updateDirection; dead enemies, or ones with allowReverseVel false, stay unchanged. Example:
     * vx -2 becomes 2, so direction becomes 1 and, without isFlipX, scale x turns negative.
     */
    public void reverseVelocity(boolean x, boolean y) {
        if (isDead()) return;
        if (!allowReverseVel()) {
            return;
        }
        if (x) {
            setVelocityX(-getVelocity().x);
        }
        if (y) {
            setVelocityY(-getVelocity().y);
        }
        updateDirection();
    }

    public boolean allowReverseVel() {
        return allowReverseVel;
    }

    public void setAllowReverseVel(boolean allowReverseVel) {
        this.allowReverseVel = allowReverseVel;
    }

    /**
     * By default a side hit from another enemy simply turns this one around.
     */
    public void hitByEnemy(Enemy enemy) {
        reverseVelocity(true, false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (onPlatform) {
            additionVelocity = platformMoving.getLinearVelocity().cpy();
        }
    }

    @Override
    public MapObject cloneMapObject(MapObject obj) {
        MapObject mapObject = super.cloneMapObject(obj);
        mapObject.getProperties().put("Speed", getSpeed());
        return mapObject;
    }

    @Override
    protected void activeBody() {
        super.activeBody();

        if (moveXAction == null && moveYAction == null) {
            boolean left = getVelocity().x <= 0;
            if (getVelocity().isZero()) {
                left = getScaleX() < 0;
            }
            float sx = Math.abs(getScaleX());
            int flip = isFlipX() ? -1 : 1;
            // The scale sign encodes facing: sx*flip for left and -sx*flip for right, so isFlipX
            // inverts the art's default orientation.
            setScale(left ? sx * flip : -sx * flip, getScaleY());

            boolean moveRight = mapObject.getProperties().get("IsMoveRight", Boolean.FALSE, Boolean.class);
            if (moveRight) {
                reverseVelocity(true, false);
            }
        }
    }

    /**
     * Uses a dynamic body type; fixtureSize is scaled in place, so the caller's vector changes.
     */
    protected void createBody(float x, float y, Vector2 fixtureSize, short category, short mask, boolean sensor, boolean circleShape, boolean withHoleSensor) {
        createBody(x, y, fixtureSize, BodyDef.BodyType.DynamicBody, category, mask, sensor, circleShape, withHoleSensor);
    }

    /**
     * The body is left inactive after creation, so it takes no part in the simulation until it is
     * activated.
     */
    protected void createBody(float x, float y, Vector2 fixtureSize, BodyDef.BodyType bodyType, short category, short mask, boolean sensor, boolean circleShape, boolean withHoleSensor) {
        float scale = scaleInMap;
        super.createBody(x * scale, y * scale, fixtureSize.scl(scale), bodyType, category, mask, sensor, circleShape);
        if (withHoleSensor) {
            createHoleSensor();
        }
        body.setActive(false);
    }

    /**
     * Adds a 0.2 by 0.2 sensor box 0.15 below the centre and 0.5 to one side, then calls
     * updateHoleSensor to move it to the side that matches the scale sign. The shape is disposed
     * right away because createFixture copies it.
     */
    public void createHoleSensor() {
        PolygonShape polygonShape = new PolygonShape();
        FixtureDef fixtureDef = new FixtureDef();
        polygonShape.setAsBox(0.1f, 0.1f, center.cpy().add(0.5f, -0.15f), 0f);
        fixtureDef.filter.maskBits = 5;
        fixtureDef.isSensor = true;
        fixtureDef.shape = polygonShape;
        holeSensor = body.createFixture(fixtureDef);
        holeSensor.setUserData(this);
        polygonShape.dispose();
        updateHoleSensor();
    }

    @Override
    public void die() {
        setVelocity(0, 0);
        body.setAngularVelocity(0);
        super.die();
        spawnCoin();
        lbScore(defaultScore);

    }

    @Override
    public boolean freeze() {
        if (body != null) {
            setLinearVel(0, 0);
        }
        return true;
    }

    public int getDirection() {
        return direction;
    }

    public Vector2 getMoveFrom() {
        return moveFrom;
    }

    public Vector2 getMoveTo() {
        return moveTo;
    }

    /**
     * Plays the hit effect one unit above the enemy and deals one point of damage through hurt, so
     * the sound and HP bar updates apply.
     */
    public void hitOnHead(Creature creature) {
        EffectPlayer.obtain("hit_head.p").play(GameLayer.enemies.getGroup(), getX(), getY() + 1);
        hurt(1);
    }

    @Override
    public void hurt(int damage) {
        super.hurt(damage);
        if (isDead()) {
            if (this instanceof Boss) {
                SoundPlayer.playSoundOnce("b_die.mp3");
            } else {
                SoundPlayer.playSoundOnce("sf_enemy_die.mp3");
            }
        } else {
            if (this instanceof Boss) {
                SoundPlayer.playSoundOnce("b_hurt.mp3");
            } else {
                SoundPlayer.playSoundOnce("e_hurt.mp3");
            }
        }


        updateHpBar();
    }

    /**
     * Resets all per-spawn state from the map object, so respawn can run it again on the same
     * instance. Velocity, DistMoveX and DistMoveY override the default velocity in that order, so
     * the last one configured wins.
     */
    public void init(SpineData spineData, World world, MapObject mapObject, float speed) {
        init(spineData.getPackName(), spineData.getAtlasName());
        init(spineData.getWidth(), spineData.getHeight());

        if (!spineData.getSkin().isEmpty()) {
            setSkin(spineData.getSkin());
        }

        scaleInMap = mapObject.getProperties().get("Scale", 1f, Float.class);
        setScale(scaleInMap);

        setWorld(world, mapObject);
        initPhysics(world);
        setSpeed(speed);
        // Default walk goes left at the given speed, with a downward component of 5.
        setVelocity(-speed, -5);
        setCurState(Creature.State.STANDING);
        setColor(Color.WHITE);

        // HP defaults to 1, which also leaves the bar hidden.
        int hp = mapObject.getProperties().get("HP", 1, Integer.class);
        setHp(hp);
        setMaxHp(hp);

        allowHoleSensor = true;
        allowReverseVel = true;
        showHpBar = hp > 1 && spineData.hasHpBar();
        dropItemId = -1;
        dropItemAmount = 0;
        hp_full = GameContext.getAssets().findRegionInAtlas("play", "HpBar_Enemy_Empty");
        originTG = GameContext.getAssets().findRegionInAtlas("play", "HpBar_Enemy Filled");
        hp_empty = new TextureRegion(originTG);

        // "Velocity" is "vx,vy", e.g. "1.5,0" gives (1.5, 0); both parts must be present and
        // numeric, or parsing throws.
        String velStr = mapObject.getProperties().get("Velocity", "", String.class);
        if (!velStr.isEmpty()) {
            String[] a = velStr.split(",");
            float vx = Float.parseFloat(a[0]);
            float vy = Float.parseFloat(a[1]);
            setVelocity(vx, vy);
        }

        // "DropItem" is "id,amount", e.g. "0,3" drops three coins; without it dropItemId stays -1,
        // so setDropCoin can still apply.
        String dropItemStr = mapObject.getProperties().get("DropItem", "", String.class);
        if (!dropItemStr.isEmpty()) {
            String[] a = dropItemStr.split(",");
            dropItemId = Integer.parseInt(a[0]);
            dropItemAmount = Integer.parseInt(a[1]);
        }

        // The cast throws for any map object that is not a rectangle; the bounds are in pixels and
        // are divided by PPM to get physics units.
        RectangleMapObject map = (RectangleMapObject) mapObject;
        Rectangle bounds = map.getRectangle();
        Vector2 position = new Vector2(bounds.getX() / PhysicsConfig.PPM, bounds.getY() / PhysicsConfig.PPM);

        // A positive DistMoveX makes the enemy patrol: contact reversal is disabled, the endpoints
        // sit distMoveX on either side of the map x, and controlVelocityX is set.
        float distMoveX = mapObject.getProperties().get("DistMoveX", 0f, Float.class);
        allowDistMoveX = distMoveX > 0;
        if (allowDistMoveX) {
            setAllowReverseVel(false);
            GameContext.log("Enemy", getName() + " allowDistMoveX");
            moveFrom.x = position.x - distMoveX;
            moveTo.x = position.x + distMoveX;
            setVelocity(2, 0);
            controlVelocityX = true;
        }
        float distMoveY = mapObject.getProperties().get("DistMoveY", 0f, Float.class);
        allowDistMoveY = distMoveY > 0;
        if (allowDistMoveY) {
            moveFrom.y = position.y - distMoveY;
            moveTo.y = position.y + distMoveY;

            // When both distances are set, this vertical velocity replaces the horizontal one set
            // above.
            setVelocity(0, 2);
            controlVelocityY = true;
        }
        moveDuration = mapObject.getProperties().get("MoveDuration", 4f, Float.class);

        // Created only once; on respawn the existing effect is reused and hidden again.
        if (stun == null) {
            stun = EffectPlayer.obtain("stun").play(GameLayer.enemies.getGroup(), getX(), getY() + 1);
        }
        stun.setVisible(false);
        stun.setLoop(true);

    }

    @Override
    public void initPosition() {


        if (allowDistMoveX) {
            // The X patrol loops forever: walk to moveFrom.x (the lower end), flip velocity, walk
            // to moveTo.x, flip again.
            addAction(moveXAction = Actions.forever(Actions.sequence(
                    CreatureMoveToAction.New(moveFrom.x, 0, moveDuration, ""),
                    EnemyReverseVelocityAction.New(true, false),
                    CreatureMoveToAction.New(moveTo.x, 0, moveDuration, ""),
                    EnemyReverseVelocityAction.New(true, false)
            )));
            setMoving();
        }
        if (allowDistMoveY) {

            // The Y patrol glides between moveFrom.y and moveTo.y at the source x with smooth
            // easing, and never flips velocity.
            addAction(moveYAction = Actions.forever(Actions.sequence(
                    GameObjectMoveToAction.New(getSrcPos().x, moveFrom.y, moveDuration, Interpolation.smooth),
                    GameObjectMoveToAction.New(getSrcPos().x, moveTo.y, moveDuration, Interpolation.smooth)
            )));
            setMoving();

        }

    }

    @Override
    public void moveStop() {
        changeAnimation(defaultIdle, true);
        setCurState(Creature.State.STANDING);

        if (body != null) {
            setVelocity(0, body.getLinearVelocity().y);
        }
    }

    /**
     * Detaches the patrol actions by identity but keeps the fields, so resumeMoveAction can add
     * the same instances back.
     */
    public void pauseMoveAction() {
        Array<Action> actions = getActions();
        if (actions.contains(moveXAction, true)) {
            GameContext.log("Enemy", "pauseMoveAction X" + getName());
            actions.removeValue(moveXAction, true);
        }
        if (actions.contains(moveYAction, true)) {
            GameContext.log("Enemy", "pauseMoveAction Y" + getName());
            actions.removeValue(moveYAction, true);
        }

    }

    @Override
    protected void positionChanged() {
        super.positionChanged();
        if (stun != null) {
            stun.setPosition(getX() * PhysicsConfig.PPM, (getY() + 1.5f) * PhysicsConfig.PPM);
        }
    }

    public void pushBack() {
        pushBack(() -> {

        });
    }

    @Override
    public void respawn(CheckpointObject checkpointObject) {
        super.respawn(checkpointObject);
        SpineData spineData = SpineData.find(checkpointObject.getMapObject().getName());
        float speed = checkpointObject.getMapObject().getProperties().get("Speed", Float.class);
        init(spineData, checkpointObject.getWorld(), checkpointObject.getMapObject(), speed);
        setPhysicsPosition(checkpointObject.getBounds().getX() / PhysicsConfig.PPM + 0.5f, checkpointObject.getBounds().getY() / PhysicsConfig.PPM + 0.5f);
        LevelManager.getGameMap().addObject(GameLayer.enemies, this);
    }

    /**
     * Re-adds only the actions that are not already attached, so repeated calls cannot stack
     * copies. For the X patrol it also restores the sprite facing from getDirect.
     */
    public void resumeMoveAction() {
        if (isDead()) return;
        Array<Action> actions = getActions();
        if (moveXAction != null && !actions.contains(moveXAction, true)) {
            GameContext.log("Enemy", getName() + " resumeMoveAction X");
            addAction(moveXAction);
            setMoving();
            float sx = Math.abs(getScaleX());
            int flip = isFlipX() ? -1 : 1;
            setScaleX(sx * flip * (getDirect() > 0 ? 1 : -1));
        }
        if (moveYAction != null && !actions.contains(moveYAction, true)) {
            GameContext.log("Enemy", getName() + " resumeMoveAction Y");
            addAction(moveYAction);
            setMoving();
        }
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Applies only when the map set no DropItem, so a map setting always wins over this coin
     * count.
     */
    public void setDropCoin(int countCoin) {
        if (dropItemId == -1) {
            dropItemId = 0;
            dropItemAmount = countCoin;
        }
    }

    /**
     * Each drop is scheduled on the parent 0.1 s apart (item 0 at once, item 2 after 0.2 s), and
     * nothing spawns without a parent. The position is read when each item runs. Coins (id 0)
     * become dynamic with restitution 0.5 and get an upward impulse of 18 with a random horizontal
     * part between -3 and 3.
     */
    protected void spawnCoin() {
        for (int i = 0; i < dropItemAmount; i++) {
            if (getParent() != null) {
                getParent().addAction(Actions.delay(0.1f * i, Actions.run(() -> {
                    SpawnItem spawnItem = (SpawnItem) BaseMapObject.createGameObject(Baby3GameObjectType.SPAWNITEM);
                    spawnItem.init(world, new RectangleMapObject(), dropItemId);
                    Vector2 v = getPosition();
                    spawnItem.setPhysicsPosition(v.x, v.y + 0.5f);

                    if (dropItemId == 0) {
                        spawnItem.getBody().setType(BodyDef.BodyType.DynamicBody);
                        for (Fixture fixture : spawnItem.getBody().getFixtureList()) {
                            Filter filter = fixture.getFilterData();
                            fixture.setRestitution(0.5f);
                            fixture.setFilterData(filter);
                        }
                        spawnItem.getBody().applyLinearImpulse(impulseTmp.set(MathUtils.random(-3f, 3f), 18), spawnItem.getBody().getWorldCenter(), true);
                    }
                    LevelManager.getGameMap().addObject(GameLayer.spawn, spawnItem);

                })));
            }
        }
    }

    /**
     * Holds the enemy as a kinematic body for 1.5 s with the stun effect shown. It then switches
     * back to dynamic, restores velocity control and reversal, and resumes any paused patrol.
     */
    public void stunned() {
        setControlVelocityX(false);
        setAllowReverseVel(false);
        pauseMoveAction();
        setLinearVel(0, 0);
        getBody().setGravityScale(1f);
        setCurState(Creature.State.STUNNED);
        setLock(true);
        changeAnimation(defaultDead, false);
        stun.setVisible(true);
        SoundPlayer.playSoundOnce("e_hurt.mp3");
        addAction(Actions.sequence(
                ChangeBodyTypeAction.New(BodyDef.BodyType.KinematicBody),
                Actions.delay(1.5f),
                ChangeBodyTypeAction.New(BodyDef.BodyType.DynamicBody),
                Actions.run(() -> {
                    setLock(false);
                    setCurState(Creature.State.STANDING);
                    stun.setVisible(false);
                    changeAnimation(defaultIdle, true);
                    setControlVelocityX(true);
                    setAllowReverseVel(true);
                    resumeMoveAction();
                })
        ));
    }

    /**
     * Facing follows the sign of vx, and zero velocity keeps the current facing. direction, the
     * scale sign and the hole sensor side are updated together so they stay consistent.
     */
    public void updateDirection() {
        boolean left = getVelocity().x <= 0;
        if (getVelocity().isZero()) {
            left = getScaleX() < 0;
        }
        direction = left ? -1 : 1;
        float sx = Math.abs(getScaleX());
        int flip = isFlipX() ? -1 : 1;
        setScale(left ? sx * flip : -sx * flip, getScaleY());
        updateHoleSensor();
    }

    /**
     * Reshapes the existing sensor fixture in place: its centre x is 0.5 when scale x is negative
     * and -0.5 otherwise. Without isFlipX, a right-facing enemy therefore gets the sensor on its
     * right.
     */
    public void updateHoleSensor() {
        if (holeSensor == null) {
            return;
        }
        float centerX = getScaleX() < 0 ? 0.5f : -0.5f;
        if (holeSensor.getShape() instanceof PolygonShape) {
            ((PolygonShape) holeSensor.getShape()).setAsBox(0.1f, 0.1f, centerWorld.set(centerX, -0.15f), 0f);
        }
    }

    /**
     * Queued on the enemies layer group rather than on this actor. Over 0.2 s the first action
     * shrinks hp_empty from its current width to originTG's width times hp/maxHp; its values are
     * fixed when the call is made. For example, a 100 px region at 3 of 4 HP ends at 75 px.
     */
    public void updateHpBar() {
        actionShowHPBar = true;
        hpBarAlpha = 1;
        // shrink the filled bar to the current hp, then fade the whole bar out
        GameLayer.enemies.getGroup().addAction(Actions.sequence(

                new TemporalAction(0.2f, Interpolation.fastSlow) {
                    final float ratio = hp / (float) maxHp;
                    final int targetWidth = (int) (originTG.getRegionWidth() * ratio);
                    final int startWidth = hp_empty.getRegionWidth();
                    final int deltaWidth = targetWidth - startWidth;

                    @Override
                    protected void update(float percent) {
                        hp_empty.setRegionWidth(startWidth + (int) (deltaWidth * percent));
                    }
                }
                ,
                new TemporalAction(0.30f) {
                    @Override
                    protected void end() {
                        super.end();
                        actionShowHPBar = false;
                    }

                    @Override
                    protected void update(float percent) {
                        hpBarAlpha = 1 - percent;
                    }
                }
        ));
    }

    /**
     * Knock-out death. The work is posted with postRunnable so the body type and fixture changes
     * run outside the world step, where Box2D does not allow them; the body null check repeats
     * because the body may have been released before the runnable runs.
     */
    public void destroy() {
        if (isDead()) return;
        Gdx.app.postRunnable(() -> {
            if (body == null || isDead()) return;
            GameContext.log("Enemy", getName() + " destroy");
            body.setType(BodyDef.BodyType.DynamicBody);
            body.setGravityScale(1f);
            setLinearVel(0,0);
            body.setAngularVelocity(0);
            setVelocity(0,0);

            clearActions();

            setDead(true);
            setCurState(Creature.State.DEAD);
            setColor(Color.GRAY);
            setControlVelocityX(false);
            setControlVelocityY(false);

            // Every fixture becomes a sensor with a new mask, so the falling body no longer pushes
            // against anything.
            for (Fixture fixture : body.getFixtureList()) {
                Filter filter = fixture.getFilterData();
                filter.maskBits = 1;
                fixture.setSensor(true);
                fixture.setFilterData(filter);
            }
            setLock(true);
            float a = 360 * 1.3f;
            // The knock goes away from the player: a player on the right gives -1, so the impulse
            // (8*dirX, 8) sends the enemy up and to the left.
            int dirX = LevelManager.getPlayer().getX() > getX() ? -1 : 1;
            setLoop(false);
            this.body.applyLinearImpulse(BaseMapObject.impulseTmp.set(8 * dirX, 8), body.getWorldCenter(), true);
            // spin while falling and remove once below the camera view
            addAction(GSimpleAction.simpleAction((delta,actor) -> {
                // Each frame the spin rate is 468 scaled by delta, in the knock direction; the
                // actor is removed once it falls more than 0.7 viewport heights below the camera
                // centre.
                body.setAngularVelocity(a * delta * dirX);

                Vector3 cameraPos = LevelManager.getGameMap().getCamera().position;
                float viewportHeight = LevelManager.getGameMap().getCamera().viewportHeight;
                if (getY() < cameraPos.y - viewportHeight * 0.7f) {
                    removeGameObject();
                    return true;
                }
                return false;
            }));
            // Spawns drops, awards defaultScore and counts one kill toward the KILL_ENEMIES daily
            // mission.
            spawnCoin();
            lbScore(defaultScore);
            GameContext.data().mission.addDailyMissionProgress(MissionType.KILL_ENEMIES.name(), 1);
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (!showHpBar) return;
        if (!actionShowHPBar) return;
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        int bw = hp_full.getRegionWidth(), bh = hp_full.getRegionHeight();
        float zx = getX() * PhysicsConfig.PPM - bw / 2f;
        float zy = (getY() + 1) * PhysicsConfig.PPM;
        Color color = batch.getColor();
        color.a = hpBarAlpha;
        batch.setColor(color);
        batch.draw(hp_full, zx, zy, bw, bh);
        int ew = hp_empty.getRegionWidth(), eh = hp_empty.getRegionHeight();
        batch.draw(hp_empty, zx + 2, zy + 2, ew, eh);
        color.a = 1;
        batch.setColor(color);
    }

    @Override
    public void free() {
        super.free();
        if (stun != null) {
            stun.free();
            stun.remove();
        }
        moveXAction = null;
        moveYAction = null;
    }

    /**
     * Skipped for X patrols. Otherwise it knocks the enemy away from the player with impulse
     * (5*dirX, 6). After 0.47 s it returns to idle, restores velocity control and reversal,
     * resumes any Y patrol, and then runs done.
     */
    public void pushBack(Runnable done) {
        if (moveXAction != null) return;
        setControlVelocityX(false);
        setAllowReverseVel(false);
        pauseMoveAction();
        setLinearVel(0, 0);
        getBody().setGravityScale(1f);
        int dirX = LevelManager.getPlayer().getX() > getX() ? -1 : 1;
        body.applyLinearImpulse(impulseTmp.set(5 * dirX, 6), body.getWorldCenter(), true);
        addAction(Actions.sequence(
                Actions.delay(0.47f),
                Actions.run(() -> {
                    idle();
                    setControlVelocityX(true);
                    setAllowReverseVel(true);
                    resumeMoveAction();
                }),
                Actions.run(done)
        ));
    }

    /**
     * Bypasses hurt: it subtracts directly from hp, animates the bar, then destroys at hp 0 or
     * below or pushes back otherwise. Example: hp 3 with damage 2 leaves 1 and pushes back;
     * another hit of 2 reaches -1 and calls destroy.
     */
    public void fireHurt(int damage) {
        if (isDead()) return;
        setCurState(Creature.State.HURT);
        hp -= damage;
        updateHpBar();
        if (getHp() <= 0) {
            SoundPlayer.playSoundOnce("sf_enemy_die.mp3");
            destroy();
        } else {
            SoundPlayer.playSoundOnce("e_hurt.mp3");
            pushBack();
        }
    }
}
