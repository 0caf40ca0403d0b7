/*
 * A squid swimming along its path. Touching it hurts, except that an invincible player knocks it
 * out (destroy). Its sensor keeps it out of the pet's enemy contacts, which take every solid
 * category-16 body for an Enemy.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.core.object.BaseMapObject;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.pet.Pet;

import app.engine.SoundPlayer;
import app.game2.LevelManager;

public class Squid extends SpinePathMovingObject {

    @Override
    public void OnBeginContact(BaseMapObject other, Fixture otherFixture, Contact contact, Fixture ownFixture) {
        if ((other instanceof Player || other instanceof Pet) && LevelManager.getPlayer().isInvincible()) {
            SoundPlayer.playSoundOnce("sf_enemy_die.mp3");
            destroy();
        } else {
            super.OnBeginContact(other, otherFixture, contact, ownFixture);
        }
    }

    /**
     * Gives the kill's score and takes the squid away.
     */
    public void destroy() {
        // A second contact in the same step finds the body already taken away.
        if (getBody() == null) return;
        lbScore(50);
        removeGameObject();
    }
}
