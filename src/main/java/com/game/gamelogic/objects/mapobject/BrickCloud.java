/*
 * A breakable block drawn as a cloud, with the object atlas's brick_cloud region; otherwise a
 * Brick.
 */
package com.game.gamelogic.objects.mapobject;

public class BrickCloud extends Brick {
    public BrickCloud() {
        region = "brick_cloud";
    }
}
