/*
 * A crab that walks to and fro.
 */
package com.game.gamelogic.objects.enemies;

public class Crab extends PatrolEnemy {
}
