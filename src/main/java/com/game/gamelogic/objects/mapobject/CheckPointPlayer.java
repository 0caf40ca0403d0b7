/*
 * A sensor region built from a map rectangle that moves the camera offset to the region's position
 * the first time a Player enters it. The collision flag keeps it from firing again until reset
 * clears it.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.BaseMapObject;
import com.game.gamelogic.objects.Player;

import app.game2.PhysicsConfig;
import app.game2.LevelManager;

public class CheckPointPlayer extends BaseMapObject {
    Rectangle bounds;
    boolean collision = false;
    @Override
    public void OnBeginContact(BaseMapObject other, Fixture target, Contact contact, Fixture self) {
        super.OnBeginContact(other, target, contact, self);
        // Other bodies, and repeat entries by the player, are ignored.
        if(other instanceof Player && !collision){
            collision = true;
            playerEntered();
        }
    }

    /**
     * What the first entry of the player does: here the respawn point moves to the region.
     */
    void playerEntered() {
        LevelManager.setCameraOffsetVector(getPosition());
    }

    @Override
    public void init(World world, MapObject objs) {
        setWorld(world,objs);
        bounds = ((RectangleMapObject) objs).getRectangle();
        initPhysics(world);
    }

    @Override
    public void initPhysics(World world) {
        BodyDef body = new BodyDef();

        FixtureDef def = new FixtureDef();

        body.type = BodyDef.BodyType.StaticBody;
        this.body = world.createBody(body);
        PolygonShape shape = new PolygonShape();

        // The half-extents are the rectangle's half size converted from pixels to world units, and
        // the box is centred on the body.
        shape.setAsBox(bounds.getWidth() / 2 /PhysicsConfig.PPM , bounds.getHeight()/2 /PhysicsConfig.PPM);
        // Mask 2 limits contacts to fixtures with category bits 2; as a sensor, the region never
        // blocks them.
        def.filter.maskBits = 2;
        def.shape = shape;
        def.isSensor = true;
        Fixture fixture = this.body.createFixture(def);
        shape.dispose();
        fixture.setUserData(this);
    }

    @Override
    public void reset() {
        super.reset();
        // Lets the region fire again after a reset.
        collision = false;
    }
}
