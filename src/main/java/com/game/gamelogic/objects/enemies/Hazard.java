/*
 * A map object the player meets through one sensor body: the traps, and the web, dandelion and
 * pipe that are harmless. A harmful one hurts the player on touch (the pet's rider too) unless an
 * effect protects them, the way FirePin does. show gives it the skeleton named after its class,
 * playing "idle". Given a PointPath it travels along it, as MovePlatform does, once its delay has
 * passed.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.AnimatedObject;
import com.core.object.BaseMapObject;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.pet.Pet;

import app.engine.PointPath;
import app.game.GameContext;
import app.game2.LevelManager;

import app.types.EffectType;

public abstract class Hazard extends AnimatedObject {
    boolean harmful = true;
    short category = 1;
    PointPath path;
    float delay;

    @Override
    public void init(World world, MapObject mapObject) {
        setWorld(world, mapObject);
        path = null;
        delay = 0;
        show();
        initPhysics(world);
    }

    void show() {
        init(getClass().getSimpleName());
        changeAnimation("idle", true);
    }

    /**
     * One sensor that touches the player's body only: a box of half size w, h, or with circle a
     * circle of radius w, centred cy above the body's origin.
     */
    Fixture createSensor(BodyDef.BodyType type, float w, float h, float cy, boolean circle) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = type;
        body = world.createBody(bodyDef);
        Shape shape;
        if (circle) {
            shape = new CircleShape();
            shape.setRadius(w);
            ((CircleShape) shape).setPosition(centerWorld.set(0, cy));
        } else {
            shape = new PolygonShape();
            ((PolygonShape) shape).setAsBox(w, h, centerWorld.set(0, cy), 0);
        }
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = category;
        fixtureDef.filter.maskBits = 2;
        Fixture fixture = body.createFixture(fixtureDef);
        fixture.setUserData(this);
        shape.dispose();
        return fixture;
    }

    public void setPath(PointPath path) {
        this.path = path;
        path.reset();
    }

    public void setDelay(float delay) {
        this.delay = delay;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        delay -= delta;
        if (path != null && body != null && delay < 0) {
            path.follow(getPosition());
            body.setLinearVelocity(path.getVelocity());
        }
    }

    @Override
    public void OnBeginContact(BaseMapObject other, Fixture otherFixture, Contact contact, Fixture ownFixture) {
        super.OnBeginContact(other, otherFixture, contact, ownFixture);
        Player player = LevelManager.getPlayer();
        if (harmful && (other instanceof Player || other instanceof Pet)
                && player.getEffectType() == EffectType.NONE && !player.isInvincible()) {
            GameContext.data().playData.setReasonDead(getIdEnemy(), getName());
            player.hurt(1);
        }
    }
}
