/*
 * Variant of FallPlatform that, when a Player or Pet ends contact and myFix is that creature's
 * feet fixture, clears the collision flag, puts the actor back at the stored cur_pos and drops all
 * queued actions.
 */
package com.game.gamelogic.objects.platform;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.core.object.BaseMapObject;
import com.game.gamelogic.objects.Creature;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.pet.Pet;

public class FallResetPlatform extends FallPlatform{

    @Override
    public void OnEndContact(BaseMapObject o, Fixture myFix, Contact contact, Fixture oFix) {
        super.OnEndContact(o, myFix, contact, oFix);
        if ((o instanceof Player || o instanceof Pet) &&
                myFix == ((Creature) o).getFeetFix()){
            collision = false;
            Vector2 cur_pos = this.cur_pos;
            setPosition(cur_pos.x, cur_pos.y);
            clearActions();
        }
    }
}
