/*
 * Static ground box built from a map rectangle that can be moved up by offY physics units. While a
 * Player or Pet touches it, OnPreSolve keeps reporting this ground's platform type to
 * LevelManager, and OnEndContact sets the type back to GROUND. init must compute bounds before
 * initPhysics, which sizes and places the body from them.
 */
package com.game.gamelogic.objects.platform;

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
import com.game.gamelogic.objects.pet.Pet;

import app.game2.PhysicsConfig;
import app.game2.LevelManager;

import app.types.PlatformType;

public class Ground extends BaseMapObject {

    Rectangle bounds;
    /**
     * Starts as GROUND; init changes it to CLOUD or BRIDGE from map properties.
     */
    PlatformType platformType = PlatformType.GROUND;

    @Override
    public void OnEndContact(BaseMapObject o, Fixture myFix, Contact contact, Fixture oFix) {
        super.OnEndContact(o, myFix, contact, oFix);
        if (o instanceof Player || o instanceof Pet){
            LevelManager.getPlayer().setPlatformType(PlatformType.GROUND);
        }
    }

    @Override
    public void OnPreSolve(BaseMapObject o, Fixture myFix, Contact contact, Fixture oFix) {
        // OnPreSolve runs on each step while the bodies touch, so the type is set again and again;
        // super is not called here.
        if (o instanceof Player || o instanceof Pet){
            LevelManager.getPlayer().setPlatformType(platformType);
        }
    }

    public void init(World world, MapObject mapObject, int offY) {
        Rectangle rec = ((RectangleMapObject) mapObject).getRectangle();
        // offY is multiplied by PPM, so it counts physics units: offY = 2 moves the rectangle up
        // by 2·PPM pixels.
        bounds = new Rectangle(rec.x, rec.y + offY * PhysicsConfig.PPM, rec.width, rec.height);
        initPhysics(world);
        setWorld(world, mapObject);
        setGameObjectUserData();

        // OnCloud is tested first, so a map object with both flags set becomes CLOUD.
        if (mapObject.getProperties().get("OnCloud", false, Boolean.class)) platformType = PlatformType.CLOUD;
        else if (mapObject.getProperties().get("OnBridge", false, Boolean.class)) platformType = PlatformType.BRIDGE;
    }

    public void initPhysics(World world){
        BodyDef bodyDef = new BodyDef();
        FixtureDef defaultFix = new FixtureDef();
        PolygonShape polygonShape = new PolygonShape();

        float width = bounds.getWidth() / PhysicsConfig.PPM;
        float height = bounds.getHeight() / PhysicsConfig.PPM;
        // A Box2D body position is its centre, so half the size is added before dividing by PPM:
        // x=100, width=200 gives a centre of 200 px, which is 200/PPM.
        bodyDef.position.set((bounds.getX() + bounds.getWidth() / 2) / PhysicsConfig.PPM, (bounds.getY() + bounds.getHeight() / 2) / PhysicsConfig.PPM);
        body = world.createBody(bodyDef);
        polygonShape.setAsBox(width / 2, height / 2);
        defaultFix.shape = polygonShape;
        // Storing this as fixture user data lets contacts on the fixture be traced back to this
        // Ground.
        body.createFixture(defaultFix).setUserData(this);
        polygonShape.dispose();
    }

}
