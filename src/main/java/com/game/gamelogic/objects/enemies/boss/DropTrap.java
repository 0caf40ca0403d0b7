/*
 * A trap left in a boss fight: it hurts the player on touch, and enemies pass through it.
 */
package com.game.gamelogic.objects.enemies.boss;

import com.game.gamelogic.objects.enemies.Hazard;

public class DropTrap extends Hazard {
}
