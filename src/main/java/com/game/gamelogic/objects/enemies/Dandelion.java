/*
 * A dandelion seed floating in place. A player jumping into it takes hold (Player.onDandelion
 * joins them) and it floats down with the player ("fly"); when the player lands and lets go
 * (destroyJoint) it drifts back to its place.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.BaseMapObject;
import com.game.gamelogic.actions.GameObjectMoveToAction;
import com.game.gamelogic.objects.Player;

public class Dandelion extends Hazard {

    public Dandelion() {
        harmful = false;
    }

    @Override
    public void initPhysics(World world) {
        createSensor(BodyDef.BodyType.KinematicBody, 0.5f, 0, 0, true);
    }

    @Override
    public void OnBeginContact(BaseMapObject other, Fixture otherFixture, Contact contact, Fixture ownFixture) {
        if (other instanceof Player && !((Player) other).isOnGround()) ((Player) other).onDandelion(this);
    }

    public void playerOn() {
        clearActions();
        changeAnimation("fly", true);
    }

    public void moveDown(boolean isBig) {
        setLinearVel(0, isBig ? -2.5f : -1.5f);
    }

    public void destroyJoint() {
        Vector2 src = getSrcPos();
        setLinearVel(0, 0);
        changeAnimation("idle", true);
        addAction(Actions.sequence(Actions.delay(1), GameObjectMoveToAction.New(src.x, src.y, 1.5f)));
    }
}
