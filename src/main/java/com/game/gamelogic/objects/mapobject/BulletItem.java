/*
 * A coin pickup: an animated kinematic sensor circle that marks itself claimed on its first
 * contact with a category-2 fixture and then passes that contact on to the base class. init sets
 * up the animation before the body, because the radius comes from the actor's width.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.BaseMapObject;
import com.core.object.AnimatedObject;

import app.game2.PhysicsConfig;

public class BulletItem extends AnimatedObject {

    boolean claimed;

    public BulletItem() {}

    @Override
    public void OnBeginContact(BaseMapObject other, Fixture target, Contact contact, Fixture self) {
        // Any other fixture is ignored entirely, including by the base class handling.
        if(target.getFilterData().categoryBits != 2){
            return;
        }

        if(!claimed) setClaimed(true);

        super.OnBeginContact(other, target, contact, self);
    }

    public void init(World world) {
        setWorld(world,null);
        init("coin");
        changeAnimation("animation",true);
        initPhysics(world);
        claimed = false;
    }

    @Override
    public void initPhysics(World world) {
        BodyDef body = new BodyDef();
        body.type = BodyDef.BodyType.KinematicBody;
        this.body = world.createBody(body);
        FixtureDef fixtureDef = new FixtureDef();
        Shape shape = new CircleShape();
        // The radius is half the width in world units; a width equal to 2 * PPM pixels gives a
        // radius of 1.
        shape.setRadius(getWidth()/PhysicsConfig.PPM /2);
        fixtureDef.shape = shape;
        // As a sensor, it reports contacts without pushing the other body.
        fixtureDef.isSensor = true;
        this.body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
    }

    public void setClaimed(boolean claimed) {
        this.claimed = claimed;
    }
}
