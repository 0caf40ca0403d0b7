/*
 * Integer item ids with static lookups between ids, display names, game object types and animation
 * names. Ids below 100 are pickups, the 100s are bricks, and 200 is a platform. Each lookup falls
 * back to a default for inputs it does not list: null, -1, an empty string or "coin".
 */
package com.game.gamelogic.objects.items;

import com.game.gamelogic.objects.Baby3GameObjectType;

public class Item {
    /**
     * Maps to the same game object type as BRICK_ITEM.
     */
    public static final int BRICK_ITEM_EMPTY = 106;

    public static final int NONE = -1;
    public static final int COIN = 0;
    public static final int HEART = 1;
    public static final int ELIXIR = 2;
    public static final int STICKER = 3;

    public static final int BULLET = 4;
    public static final int TRANSFORM = 5;
    public static final int SHIELD = 6;
    public static final int INVINCIBLE = 7;
    public static final int MAGNET = 8;
    public static final int DIAMOND = 12;
    public static final int SKIN = 13;

    public static final int BRICK_ITEM = 100;
    public static final int BRICK = 101;
    public static final int BRICK_SWITCHES = 102;
    public static final int BRICK_ICE = 103;
    public static final int BRICK_MOVABLE = 104;
    public static final int BRICK_TRIGGER = 105;
    public static final int PLATFORM = 200;

    /**
     * Only BRICK_ITEM, BRICK_ITEM_EMPTY, PLATFORM and BRICK have an object type. Every other id,
     * including BRICK_SWITCHES, BRICK_ICE, BRICK_MOVABLE and BRICK_TRIGGER, returns null, so
     * callers must check for null.
     */
    public static Baby3GameObjectType getGameObjType(int id) {
        switch (id) {
            case BRICK_ITEM:
            case BRICK_ITEM_EMPTY:
                return Baby3GameObjectType.BRICK_ITEM;
            case PLATFORM:
                return Baby3GameObjectType.PLATFORM;
            case BRICK:
                return Baby3GameObjectType.BRICK;
        }
        return null;
    }

    /**
     * Case-sensitive. A null name throws NullPointerException, as any String switch does. "Star"
     * and "Sticker" both give STICKER, and "Elixir" or any unlisted name gives -1, the same value
     * as NONE.
     */
    public static int getItemID(String name) {
        switch (name) {
            default:
                return -1;
            case "Heart":
                return HEART;
            case "Coin":
                return Item.COIN;
            case "Bullet":
                return BULLET;
            case "Skin":
                return SKIN;
            case "Transform":
                return TRANSFORM;
            case "Shield":
                return SHIELD;
            case "Invincible":
                return INVINCIBLE;
            case "Magnet":
                return MAGNET;
            case "Diamond":
                return DIAMOND;
            case "Star":
            case "Sticker":
                return STICKER;
        }
    }

    /**
     * This is not the exact inverse of getItemID: SKIN, ELIXIR and NONE give an empty string, and
     * STICKER always comes back as "Sticker" even if it was read as "Star".
     */
    public static String getName(int id) {
        switch (id) {
            default:
                return "";
            case HEART:
                return "Heart";
            case Item.COIN:
                return "Coin";
            case DIAMOND:
                return "Diamond";
            case BULLET:
                return "Bullet";
            case TRANSFORM:
                return "Transform";
            case SHIELD:
                return "Shield";
            case INVINCIBLE:
                return "Invincible";
            case MAGNET:
                return "Magnet";
            case STICKER:
                return "Sticker";

        }
    }

    /**
     * The default "coin" also covers DIAMOND, SKIN, ELIXIR and unknown ids. INVINCIBLE shares the
     * "shield" animation.
     */
    public static String getSpineAnim(int id) {
        switch (id) {
            default:
                return "coin";
            case HEART:
                return "heart";
            case TRANSFORM:
                return "transform";
            case MAGNET:
                return "magnet";
            case BULLET:
                return "bullet";
            case INVINCIBLE:
            case SHIELD:
                return "shield";
            case STICKER:
                return "sticker";
        }
    }

}
