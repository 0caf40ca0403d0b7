/*
 * Marks an enemy whose side touch does not hurt the player or the pet (Player, Pet).
 */
package com.game.gamelogic.objects.enemies;

public interface Support {
}
