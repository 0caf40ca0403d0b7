/*
 * A sensor gate that holds a target area and spawn point, with an animated arrow that shows its
 * direction. init reads these values, the direction and the flags from the map properties, builds
 * the sensor and adds the arrow to the spawn layer. setPhysicsPosition then places and turns the
 * arrow by direction. Touching the gate registers it with the player and leaving clears it. LEFT
 * and RIGHT gates also call LevelManager.gotoGate at once.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Align;
import com.core.exSprite.SpineActor;
import com.core.object.BaseMapObject;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.pet.Pet;

import app.game.GameContext;

import app.game2.LevelManager;
import app.game2.PhysicsConfig;

import app.types.GameLayer;
import app.types.MoveType;

public class Gate extends BaseMapObject {
    public String area;
    public Vector2 posSpawn;
    Rectangle bounds;
    /**
     * Once set through setInGate, inGate stops further triggering; init resets it to false.
     */
    boolean enable,inGate, isSwim;
    MoveType typeMove;
    SpineActor arrow;
    Vector2 posArrow = new Vector2();
    @Override
    public void OnBeginContact(BaseMapObject objB, Fixture myFix, Contact contact, Fixture objBFix) {
        super.OnBeginContact(objB, myFix, contact, objBFix);
        // A Pet also triggers the gate, but the gate is always registered on LevelManager's
        // player. UP and DOWN gates are registered here without a transfer.
        if (isEnable() && !inGate && (objB instanceof Player || objB instanceof Pet)) {
            final Player player = LevelManager.getPlayer();
            player.onGate (this);

            if (typeMove==MoveType.LEFT || typeMove==MoveType.RIGHT) {
                // A locked player keeps the registration but is not transferred.
                if (player.isLock()) return;
                GameContext.log("Gate", "begin contact gate");
                LevelManager.gotoGate();
            }
        }
    }

    @Override
    public void OnEndContact (BaseMapObject objB, Fixture myFix, Contact contact, Fixture objBFix) {
        super.OnEndContact(objB, myFix, contact, objBFix);
        if (objB instanceof Player || objB instanceof Pet) {
            final Player player = LevelManager.getPlayer();
            // Clears the registration on any Player or Pet exit, whatever the enable and inGate
            // flags say.
            player.onGate (null);
        }
    }

    public MoveType getTypeMove () {
        return typeMove;
    }

    @Override
    public void init (World world, MapObject obj) {
        bounds = ((RectangleMapObject) obj).getRectangle();
        enable = obj.getProperties().get("Enable", true, Boolean.class);
        isSwim = obj.getProperties().get("Swim", false, Boolean.class);
        typeMove = MoveType.fromIndex(obj.getProperties().get("TypeMove", 1, Integer.class));
        area = obj.getProperties().get("area", "area0", String.class);
        // Spawn is read as integer "x,y", so "3,7" gives (3,7) and the default "0,0" gives the
        // origin; a part that is not an integer makes parseInt throw.
        String[] sSpawn = obj.getProperties().get("Spawn", "0,0", String.class).split(",");
        posSpawn = new Vector2(Integer.parseInt(sSpawn[0]),Integer.parseInt(sSpawn[1]));
        initPhysics(world);
        setWorld(world, obj);
        setGameObjectUserData();
        // The arrow is built once and reused on later init calls, because setInGate only removes
        // it from its parent.
        if (arrow == null) arrow= new SpineActor("object", "object", true);
        arrow.changeAnimation("arrow",true);
        arrow.setTimeScale(0.7f);
        arrow.setOrigin(Align.center);
        LevelManager.getGameMap().addObject(GameLayer.spawn,arrow);
        // Called only after the arrow exists, because setEnable also sets the arrow's visibility.
        setEnable(enable);
        inGate = false;
    }

    @Override
    public void initPhysics (World world) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        body = world.createBody(bodyDef);
        FixtureDef fdef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        // A sensor 2/3 of a unit wide and 1 unit tall, with its bottom edge on the body origin.
        shape.setAsBox(0.33333334f, 0.5f, centerWorld.set(0f,0.5f), 0);
        fdef.filter.maskBits = 2;
        fdef.shape = shape;
        fdef.isSensor = true;
        body.createFixture(fdef).setUserData(this);
        shape.dispose();
    }
    public boolean isEnable () {
        return enable;
    }
    public boolean isSwim () {
        return isSwim;
    }
    public void setEnable (boolean enable) {
        this.enable = enable;
        arrow.setVisible(enable);
    }

    public void setInGate (boolean gate) {
        inGate =gate; arrow.remove();
    }


    @Override
    public void setPhysicsPosition (float x, float y) {
        super.setPhysicsPosition(x, y);
        // Arrow placement is skipped while typeMove is unset. Otherwise the arrow is offset from
        // the gate in world units and then scaled to pixels; e.g. a LEFT gate at (10,4) puts it at
        // (12,5), turned -90 degrees.
        if (typeMove != null) {
            switch (typeMove) {
                case UP:
                    posArrow.set( x,y-1f );
                    arrow.setRotation(180f);
                    break;
                case DOWN:
                    posArrow.set(x, y+1f);
                    arrow.setRotation(0f);
                    break;
                case LEFT:
                    posArrow.set(x+2f, y+1f);
                    arrow.setRotation(-90f);
                    break;
                case RIGHT:
                    posArrow.set(x-2f, y+1f);
                    arrow.setRotation(90f);
                    break;
                default:
                    break;
            }
            arrow.setPosition(posArrow.x*PhysicsConfig.PPM, posArrow.y*PhysicsConfig.PPM);
        }

    }

}
