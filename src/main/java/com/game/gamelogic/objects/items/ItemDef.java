/*
 * Mutable description of an item to spawn: where it starts, an optional destination, its id, its
 * body type and its game object type. Fluent setters return this, so a definition can be built in
 * one chained expression.
 */
package com.game.gamelogic.objects.items;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.game.gamelogic.objects.Baby3GameObjectType;

public class ItemDef {
    public Vector2 sourcePos;
    public Vector2 destPos;
    public int itemId;
    public BodyDef.BodyType bodyType;
    public Baby3GameObjectType objectType = Baby3GameObjectType.SPAWNITEM;
    public SpawnType spawnType;

    /**
     * CLAIMED items get a kinematic body and every other spawn type a dynamic one. spawnType must
     * be non-null, because equals is called on it.
     */
    public ItemDef(Vector2 sourcePos, int id, SpawnType spawnType) {
        this.sourcePos = sourcePos;
        this.itemId = id;
        this.spawnType = spawnType;

        if (spawnType.equals(SpawnType.CLAIMED)) {
            bodyType = BodyDef.BodyType.KinematicBody;
        } else {
            bodyType = BodyDef.BodyType.DynamicBody;
        }
    }

    /**
     * Leaves sourcePos, destPos, bodyType and spawnType null; only objectType keeps its SPAWNITEM
     * default, so callers fill in the rest with the setters.
     */
    public ItemDef(int id) {
        this.itemId = id;

    }

    /**
     * Overwrites the type chosen by the constructor, so calling it afterwards wins.
     */
    public ItemDef bodyType(BodyDef.BodyType type) {
        this.bodyType = type;
        return this;
    }

    /**
     * The vector is stored by reference, so later changes to it by the caller show up here.
     */
    public ItemDef destPos(Vector2 destPos) {
        this.destPos = destPos;
        return this;
    }

    public ItemDef objType(Baby3GameObjectType objectType) {
        this.objectType = objectType;
        return this;
    }

    public ItemDef spawnType(SpawnType spawnType) {
        this.spawnType = spawnType;
        return this;
    }

    public ItemDef srcPos(Vector2 sourcePos) {
        this.sourcePos = sourcePos;
        return this;
    }

    public enum SpawnType {
        CLAIMED, POWER_UP, IDLE
    }
}
