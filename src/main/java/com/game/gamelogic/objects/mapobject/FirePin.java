/*
 * A fire hazard made of a base sprite and a line of fireballs that swing around it. init reads the
 * map properties and builds a kinematic sensor body with one small circle fixture per fireball.
 * act spins that body at a constant rate, and draw puts each fireball sprite at the same rotated
 * offset as its fixture. Touching any fireball hurts the level's player unless an effect is active
 * or the player is invincible.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.core.object.BaseMapObject;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.pet.Pet;

import app.game.GameContext;

import app.game2.PhysicsConfig;
import app.game2.LevelManager;

import app.types.EffectType;

public class FirePin extends BaseMapObject {
    /**
     * Scratch vector shared by every instance; draw overwrites it for each fireball, so it carries
     * nothing between calls.
     */
    static Vector2 posPin = new Vector2();
    TextureRegion rg_base;
    float speed;
    /**
     * Starting body angle, passed to setTransform, which Box2D reads in radians.
     */
    int firstRotate;
    int childAmount;
    float rotate;
    Array<TextureRegion> regions =new Array<>();
    @Override
    public void OnBeginContact(BaseMapObject objB, Fixture myFix, Contact contact, Fixture objBFix) {
        super.OnBeginContact(objB, myFix, contact, objBFix);
        // A Pet also triggers the hit, but the damage always goes to LevelManager's player, and
        // the death reason is recorded before hurt is called.
        if (objB instanceof Player || objB instanceof Pet) {
            if (LevelManager.getPlayer().getEffectType() ==EffectType.NONE &&
                !LevelManager.getPlayer().isInvincible()) {
                GameContext.data().playData.setReasonDead(getIdEnemy(),getName());
                LevelManager.getPlayer().hurt(1);
            }
        }
    }
    @Override
    public void act (float d) {
        super.act(d);
        // Set every frame so the kinematic body turns at exactly SpeedZ; the minus sign makes a
        // positive SpeedZ turn clockwise, because Box2D angles grow counterclockwise.
        body.setAngularVelocity(-speed);
    }

    @Override
    public void draw (Batch batch, float alpha) {
        // The fireball spin grows by 2 degrees per draw call, not per second, and wraps to 0 once
        // it passes 360.
        rotate += 2; if (rotate>360) rotate = 0;
        float x = getX()*PhysicsConfig.PPM,
             y = getY()*PhysicsConfig.PPM;
        float tW = rg_base.getRegionWidth(), tH = rg_base.getRegionHeight();
        batch.draw(rg_base, x-tW/2,y-tH/2,tW/2, tH/2, tW, tH,getScaleX(),getScaleY(),0);
        for(int i=0; i<regions.size; i++) {
            final TextureRegion region = regions.get(i);
            tW = region.getRegionWidth(); tH = region.getRegionHeight();
            // Mirrors the fixture offsets from initPhysics: fireball i lies (1+i)*0.5 units along
            // the body's local y axis, turned by the body angle, then scaled to pixels and shifted
            // by half its size to centre it; e.g. i=1 at angle pi/2 turns (0,1) into (-1,0) from
            // the centre.
            posPin.set(0,(1+i)*0.5f).rotateRad(body.getAngle()).add(getPosition()).scl(PhysicsConfig.PPM).sub(tW/2,tH/2);
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            batch.draw(region, posPin.x,posPin.y,tW/2,tH/2,tW, tH,getScaleX()-.15f,getScaleY()-.15f,-rotate);
        }
    }
    @Override
    public void init (World world, MapObject obj) {
        childAmount = obj.getProperties().get( "ChildAmount", 0, Integer.class);
        firstRotate = obj.getProperties().get( "FirstRotate", 0, Integer.class);
        speed = obj.getProperties().get("SpeedZ", 0f, Float.class);
        rg_base = GameContext.getAssets().findRegionInAtlas("object", "fireball_base");
        setWorld(world,obj);
        initPhysics(world);
    }
    @Override
    public void initPhysics (World world) {
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.KinematicBody;
        body = world.createBody(bdef);
        FixtureDef fdef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(0.2f);
        fdef.filter.maskBits = 2;
        fdef.isSensor =true;
        // Regions are always cleared first. The loop then adds one region and one sensor circle
        // of radius 0.2 for each index from 0 up to childAmount; e.g. childAmount 3 gives circles
        // at y 0.5, 1.0 and 1.5.
        regions.clear();
        for(int i=regions.size; i< childAmount;i++) {
            regions.add(GameContext.getAssets().findRegionInAtlas("object", "fireball"));
            shape.setPosition(new Vector2(0, (1+i)*0.5f));
            fdef.shape = shape;
            body.createFixture(fdef).setUserData(this);
        }
        body.setTransform(0,0,firstRotate);

        BodyDef bodyDef = new BodyDef();
        PolygonShape polygonShape = new PolygonShape();
        FixtureDef fixtureDef = new FixtureDef();
        Rectangle rect = ((RectangleMapObject) mapObject).getRectangle();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        // A separate solid static box: the map rectangle's pixel position divided by
        // PhysicsConfig.PPM gives its corner, and the centre offset (0.5,0.5) makes it cover one
        // unit square from there.
        bodyDef.position.set(rect.getX()/ PhysicsConfig.PPM, rect.getY()/ PhysicsConfig.PPM);
        Body b_Col = world.createBody(bodyDef);
        polygonShape.setAsBox(0.5f, 0.5f, centerWorld.set(0.5f,0.5f), 0);
        fixtureDef.shape = polygonShape;
        b_Col.createFixture(fixtureDef);
        // Box2D copies a shape into each fixture, so both shapes can be freed once the fixtures
        // exist.
        shape.dispose();
        polygonShape.dispose();
    }

}
