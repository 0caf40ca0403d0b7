/*
 * Princess map object that celebrates when something touches her sensor: it plays a looping
 * firework, a one-shot sound and the rescued animation. The collision flag makes this happen only
 * once per init, while the parent's contact handling still runs on every contact.
 */
package com.game.gamelogic.objects.mapobject;

import app.effect.Effect;
import app.effect.EffectPlayer;
import app.engine.SoundPlayer;
import app.game2.LevelManager;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.AnimatedObject;
import com.core.object.BaseMapObject;

public class Princess extends AnimatedObject {

    boolean collision = false;

    private void showEffectWin() {
        Effect eff = EffectPlayer.obtain("fireWork2").play(getParent(), getX(), getY());
        // Z index 0 puts the firework behind the other children of the same parent, and it keeps
        // looping at 0.4 scale.
        eff.setZIndex(0);
        eff.setLoop(true);
        eff.setScale(0.4f);
    }


    @Override
    public void OnBeginContact(BaseMapObject who, Fixture myFixture, Contact contact, Fixture colFixture) {
        super.OnBeginContact(who, myFixture, contact, colFixture);
        if (collision) return;
        collision = true;
        showEffectWin();
        SoundPlayer.playSoundOnce("flagging.mp3");
        rescued();
    }

    @Override
    public void init(World world, MapObject mapObject) {
        init("princess");
        setWorld(world, mapObject);
        changeAnimation("idle1", true);
        initPhysics(world);
        setVelocity(0, 0);
        collision = false;

    }

    @Override
    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        // Kinematic, so collisions never move the body.
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        body = world.createBody(bodyDef);


        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape polygonShape = new PolygonShape();
        fixtureDef.filter.maskBits = 2;
        fixtureDef.isSensor = true;
        // The sensor is 4 by 2 meters, shifted half a meter left and 0.6 meters up from the body;
        // mask 2 means only fixtures with category bit 2 set it off.
        polygonShape.setAsBox(2f, 1f, BaseMapObject.centerWorld.set(-0.5f, 0.6f), 0);
        fixtureDef.shape = polygonShape;
        Fixture fixture = body.createFixture(fixtureDef);
        fixture.setUserData(this);
        polygonShape.dispose();
    }

    public void playerScale() {
        // A big player gives scale 0.83, otherwise 0.65.
        setScale(LevelManager.getPlayer().isBig() ? .83f : .65f);
    }

    public void rescued() {
        changeAnimation("rescued", "idle2", true);
    }

    @Override
    public void setPhysicsPosition(float x, float y) {
        super.setPhysicsPosition(x, y);
    }
}
