/*
 * Slot machine shown as a UI sprite on a static physics sensor; a hit is reported only as an
 * analytics event. Whenever the actor moves, its sprite is realigned with the physics position.
 */
package com.game.gamelogic.objects.mapobject;

import app.game.GameContext;
import app.game2.PhysicsConfig;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Align;
import com.core.object.BaseMapObject;
import com.core.object.PhysicsUiObject;

public class SlotMachine extends PhysicsUiObject {
    Rectangle bounds;

    @Override
    public void init(World world, MapObject mapObject) {
        setWorld(world, mapObject);
        init("ui", "slot_machine");
        initPhysics(world);
        setVelocity(0, 0);
        controlVelocityY = true;
        // The cast requires the map object to be a rectangle; any other kind throws
        // ClassCastException.
        bounds = ((RectangleMapObject) mapObject).getRectangle();
        // Pixel size is converted to meters for the hit area; for example, 64 pixels at 32 pixels
        // per meter gives 2 meters.
        setHitSize(getWidth() / PhysicsConfig.PPM, getHeight() /  PhysicsConfig.PPM);
        setOrigin(Align.center);
    }

    @Override
    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        body = world.createBody(bodyDef);


        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape polygonShape = new PolygonShape();
        fixtureDef.filter.maskBits = 2;
        fixtureDef.isSensor = true;
        // A 2 by 2 meter sensor sitting on the body origin, touched only by fixtures with category
        // bit 2.
        polygonShape.setAsBox(1, 1f, BaseMapObject.centerWorld.set(0, 1f), 0);
        fixtureDef.shape = polygonShape;
        Fixture fixture = body.createFixture(fixtureDef);
        fixture.setUserData(this);
        polygonShape.dispose();
    }

    @Override
    public void objectHit() {
        GameContext.platform().logEvent("slot machine click");
    }

    @Override
    protected void positionChanged() {
        super.positionChanged();
        // Places the sprite so that its origin meets the body position in pixels, raised by half
        // the sprite height.
        getSprite().setPosition(getX()* PhysicsConfig.PPM - getSprite().getOriginX(),
                getY()*PhysicsConfig.PPM - getSprite().getOriginY() + getSprite().getHeight()/2f);
    }
}
