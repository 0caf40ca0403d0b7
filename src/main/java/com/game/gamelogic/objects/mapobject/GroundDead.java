/*
 * A kill zone of the "Dead" layer, built as Ground is from its rectangle. Its IsTrap property
 * (false by default) makes it trap ground: solid, counted as floor by the player's balancers, and
 * killing the player or ridden pet that touches it with the reason "GroundTrap" unless the player
 * is protected. Otherwise it is a pit: a sensor whose touch kills with the reason "Abyss"
 * whatever protects the player.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.BaseMapObject;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.pet.Pet;
import com.game.gamelogic.objects.platform.Ground;

import app.game.GameContext;
import app.game2.LevelManager;

public class GroundDead extends Ground {
    boolean trap;

    public void init(World world, MapObject mapObject, int yOffset, Vector2 gravity) {
        trap = mapObject.getProperties().get("IsTrap", false, Boolean.class);
        init(world, mapObject, yOffset);
        body.getFixtureList().first().setSensor(!trap);
    }

    public boolean isTrap() {
        return trap;
    }

    @Override
    public void OnBeginContact(BaseMapObject o, Fixture oFix, Contact contact, Fixture myFix) {
        if (o instanceof Player || o instanceof Pet) {
            GameContext.data().playData.setReasonDead(getIdEnemy(), trap ? "GroundTrap" : "Abyss");
            LevelManager.getPlayer().hurt(1, !trap);
        }
    }
}
