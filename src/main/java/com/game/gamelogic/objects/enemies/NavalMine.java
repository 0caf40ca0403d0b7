/*
 * A mine drifting along its path that blows up when the player or the pet touches it, hurting
 * them unless they are protected.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.core.object.BaseMapObject;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.pet.Pet;

import app.effect.EffectPlayer;
import app.game2.PhysicsConfig;

public class NavalMine extends SpinePathMovingObject {

    @Override
    public void OnBeginContact(BaseMapObject other, Fixture otherFixture, Contact contact, Fixture ownFixture) {
        super.OnBeginContact(other, otherFixture, contact, ownFixture);
        if (other instanceof Player || other instanceof Pet) {
            EffectPlayer.obtain("bomb_explode").play(getParent(), getX() * PhysicsConfig.PPM, (getY() + 0.5f) * PhysicsConfig.PPM);
            removeGameObject();
        }
    }
}
