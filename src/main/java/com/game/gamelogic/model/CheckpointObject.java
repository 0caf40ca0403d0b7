/*
 * Bundles the state a checkpoint keeps about one map object: its object type, the source MapObject
 * with its rectangle bounds, the Box2D World and a prior BaseMapObject. All of it is set once in
 * the constructor and only read through getters.
 */
package com.game.gamelogic.model;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.BaseMapObject;
import com.game.gamelogic.objects.Baby3GameObjectType;

public class CheckpointObject {

    Baby3GameObjectType objectType;
    MapObject mapObject;
    Rectangle bounds;
    World world;
    BaseMapObject oldObject;

    public CheckpointObject(Baby3GameObjectType objectType, MapObject mapObject, World world, BaseMapObject oldObject) {
        this.objectType = objectType;
        this.mapObject = mapObject;
        // The cast requires a RectangleMapObject; any other MapObject subtype throws
        // ClassCastException and a null mapObject throws NullPointerException.
        this.bounds = ( (RectangleMapObject) mapObject).getRectangle();
        this.world = world;
        this.oldObject = oldObject;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public MapObject getMapObject() {
        return mapObject;
    }

    public Baby3GameObjectType getObjectType() {
        return objectType;
    }

    public BaseMapObject getOldObject() {
        return oldObject;
    }

    public World getWorld() {
        return world;
    }
}
