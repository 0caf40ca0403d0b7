/*
 * A sensor region, built as CheckPointPlayer's, that moves the level into another area each time
 * the player enters it: its "area" property names the map's area (camera bounds, background and
 * music; "area0" by default), and its Dungeon property (false by default) turns the dungeon's
 * lighting and music on or off.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.core.object.BaseMapObject;
import com.game.gamelogic.objects.Player;

import app.game2.LevelManager;

public class AreaTrigger extends CheckPointPlayer {
    @Override
    public void OnBeginContact(BaseMapObject other, Fixture target, Contact contact, Fixture self) {
        if (!(other instanceof Player))
            return;
        LevelManager.setDungeon(mapObject.getProperties().get("Dungeon", false, Boolean.class));
        LevelManager.loadArea(mapObject.getProperties().get("area", "area0", String.class));
    }
}
