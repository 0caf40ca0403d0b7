/*
 * A spiked block that lunges from point to point of its path, slowing at each.
 */
package com.game.gamelogic.objects.enemies;

public class MoveTrap extends SpritePathMovingObject {
}
