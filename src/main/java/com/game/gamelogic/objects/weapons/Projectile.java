/*
 * Base of every thrown weapon: a Spine-drawn dynamic body with one sensor circle as wide as the
 * skeleton, playing "idle". init places it with the thrower's facing sign dir (a positive x scale
 * faces left, as enemies do) and sends it the other way at its speed: straight on, or, for a
 * weapon with gravity, forward and up at 45 degrees with gravity scaled by its factor. A thrower
 * may instead move it by actions. It hurts the player or a ridden pet it touches and goes away on
 * that and on any solid fixture of the ground or a block, unless it stays; one that flies on its
 * own goes away too once it is more than a viewport from the camera.
 */
package com.game.gamelogic.objects.weapons;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.AnimatedObject;
import com.core.object.BaseMapObject;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.pet.Pet;

import app.game.GameContext;
import app.game2.LevelManager;
import app.game2.PhysicsConfig;
import app.types.EffectType;

public abstract class Projectile extends AnimatedObject {
    final String skeletonName;
    final float speed, gravity;
    /**
     * Category 8, which the player's body takes and enemies do not; the mask is the ground (1),
     * the player and pet (2) and blocks (4).
     */
    protected short category = 8, mask = 7;
    /**
     * A weapon that stays is not taken away by what it touches.
     */
    protected boolean stays;

    protected Projectile(String skeletonName, float speed, float gravity) {
        this.skeletonName = skeletonName;
        this.speed = speed;
        this.gravity = gravity;
    }

    public void init(World world, float dir, float x, float y) {
        float sign = dir < 0 ? -1 : 1;
        setWorld(world, null);
        init(skeletonName);
        changeAnimation("idle", true);
        initPhysics(world);
        setPhysicsPosition(x, y);
        setScale(sign, 1);
        body.setGravityScale(gravity);
        setVelocity(-sign * speed, gravity > 0 ? speed : 0);
    }

    @Override
    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.bullet = true;
        body = world.createBody(bodyDef);
        CircleShape shape = new CircleShape();
        shape.setRadius(getWidth() / PhysicsConfig.PPM / 2);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = category;
        fixtureDef.filter.maskBits = mask;
        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // A weapon without a velocity of its own (one that stays, or one moved by actions alone)
        // is taken away by its thrower.
        OrthographicCamera camera = LevelManager.getGameMap().getCamera();
        if (body != null && !body.getLinearVelocity().isZero()
                && getPosition().dst(camera.position.x, camera.position.y) > camera.viewportWidth)
            removeGameObject();
    }

    @Override
    public void OnBeginContact(BaseMapObject other, Fixture otherFixture, Contact contact, Fixture ownFixture) {
        // Sensors (water, a magnet, a pit) are passed; a weapon already taken away does nothing.
        if (body != null && !otherFixture.isSensor() && hits(other) && !stays)
            removeGameObject();
    }

    /**
     * Hurts what this weapon hurts; returns whether the touch takes the weapon away.
     */
    protected boolean hits(BaseMapObject other) {
        Player player = LevelManager.getPlayer();
        if ((other instanceof Player || other instanceof Pet) && player.getEffectType() == EffectType.NONE) {
            GameContext.data().playData.setReasonDead(getIdEnemy(), getClass().getSimpleName());
            player.hurt(1);
        }
        return true;
    }
}
