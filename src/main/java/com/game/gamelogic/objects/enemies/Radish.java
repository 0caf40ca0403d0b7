/*
 * A radish that walks to and fro.
 */
package com.game.gamelogic.objects.enemies;

public class Radish extends PatrolEnemy {
}
