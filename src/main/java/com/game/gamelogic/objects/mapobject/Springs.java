/*
 * A spring flower the player can bounce on. It is a static one-unit box that only holds the player
 * when the player's feet land on top. Otherwise it disables the contact so the player passes
 * through. A landing sets onSpring and plays the jumped-on animation, and after a short delay it
 * launches the player upward if the player is still there.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.BaseMapObject;
import com.core.object.AnimatedObject;
import com.game.gamelogic.objects.Player;

import app.engine.SoundPlayer;

public class Springs extends AnimatedObject {
    /**
     * Keeps one landing from scheduling more than one bounce; set on a top landing and cleared in
     * OnEndContact only for a fixture with category bits 32.
     */
    boolean onSpring =false;


    @Override
    public void OnEndContact(BaseMapObject objB, Fixture myFix, Contact contact, Fixture objBFix) {
        // Turns back on a contact that OnPreSolve may have disabled.
        contact.setEnabled(true);
        if (myFix.getFilterData().categoryBits==32) {
            onSpring = false;
        }
    }
    @Override
    public void OnPreSolve(BaseMapObject objB, Fixture myFix, Contact contact, Fixture objBFix) {
        // Only the solid fixture reacts, and only to a living player; for any other body the
        // contact is left as Box2D made it.
        if (!myFix.isSensor() && objB instanceof Player) {
            Player player = (Player) objB;
            if (player.isDead())
                return;
            Vector2[] wMs = contact.getWorldManifold().getPoints();
            int cAmt = contact.getWorldManifold().getNumberOfContactPoints();
            Vector2 vel;
            if(myFix.getUserData()!=null){
                final Body body = myFix.getBody();
                // If the player's feet fixture is not in this contact, the contact is dropped and
                // the player passes through.
                if (!isContactWithFixture(player.getFeetFix())) {
                    contact.setEnabled(false);return;
                }
                for (int i = 0; i < cAmt; i++) {
                    vel = body.getLinearVelocityFromWorldPoint(wMs[i]);
                    // Rounding to one decimal makes tiny velocities read as zero: 0.04 becomes 0.0
                    // and 0.26 becomes 0.3.
                    vel.x = Math.round(vel.x * 10) / 10f;
                    vel.y = Math.round(vel.y * 10) / 10f;
                    if (Side.Top.contains(vel)) {
                        // A bounce is already pending, so return with the contact still enabled
                        // and the player keeps standing on the flower.
                        if (onSpring) {
                            return;
                        }
                        onSpring= true;
                        Player.jumped = true;
                        // bounce the player shortly after landing, if still on the spring
                        addAction(Actions.delay(0.06f,Actions.run(()->{
                            if (onSpring) {
                                SoundPlayer.playSoundOnce("p_spring.mp3");
                                player.setJumping();
                                player.applyLinearImpulse(0, 20f, true);
                                player.jumpingAnimation();
                            }
                        })));
                        changeAnimation("jumped-on","idle",true,true);

                        return;
                    }
                }
            }
            // Reached when no contact point matched the top side, so the player moves through the
            // flower.
            contact.setEnabled(false);

        }
    }
    @Override
    public void init (World world, MapObject obj) {
        init("flower");
        setWorld(world,obj);
        changeAnimation("idle",true);
        initPhysics(world);
        setOrigin(5);
    }
    @Override
    public void initPhysics(World world){
        BodyDef bodyDef = new BodyDef();
        FixtureDef fixtureDef = new FixtureDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        body = world.createBody(bodyDef);
        PolygonShape shape = new PolygonShape();
        // Half-extents of 0.5 centred at (0,0.5) give a 1x1 box whose bottom edge lies on the body
        // origin. The user data set below is the non-null value OnPreSolve checks before it
        // bounces the player.
        shape.setAsBox(0.5f, .5f, centerWorld.set(0,0.5f), 0);
        fixtureDef.filter.maskBits = 2|32;
        fixtureDef.shape = shape;
        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
    }


}
