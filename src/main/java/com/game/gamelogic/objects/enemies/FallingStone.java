/*
 * A stone block hanging in place that the player can stand on. When the player passes under it
 * (checked every frame while near), it drops, lies for 2 s and rises back; landing on the player
 * hurts them. It counts as ground (category 1) for the player and the pet, and stomps and weapons
 * do nothing to it.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.BaseMapObject;
import com.game.gamelogic.actions.ChangeBodyTypeAction;
import com.game.gamelogic.actions.GameObjectMoveToAction;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.pet.Pet;

import app.game.GameContext;
import app.game2.LevelManager;

public class FallingStone extends PatrolEnemy {

    public FallingStone() {
        stand = true;
        range = 8;
    }

    @Override
    public void initPhysics(World world) {
        createBody(w, h, centerWorld.set(0, h), BodyDef.BodyType.KinematicBody, (short) 1, (short) 39, false, false, false);
    }

    @Override
    protected void attack() {
        BaseMapObject player = LevelManager.getPlayer();
        if (Math.abs(player.getX() - getX()) > w || player.getY() > getY() || hasActions()) {
            delayAttack = 2;
            return;
        }
        Vector2 src = getSrcPos();
        addAction(Actions.sequence(ChangeBodyTypeAction.New(BodyDef.BodyType.DynamicBody), Actions.delay(2),
                ChangeBodyTypeAction.New(BodyDef.BodyType.KinematicBody), GameObjectMoveToAction.New(src.x, src.y, 1.5f)));
    }

    @Override
    public void OnBeginContact(BaseMapObject other, Fixture otherFixture, Contact contact, Fixture ownFixture) {
        super.OnBeginContact(other, otherFixture, contact, ownFixture);
        if ((other instanceof Player || other instanceof Pet) && other.getY() < getY() && body.getLinearVelocity().y < -1) {
            GameContext.data().playData.setReasonDead(getIdEnemy(), getName());
            LevelManager.getPlayer().hurt(1);
        }
    }
}
