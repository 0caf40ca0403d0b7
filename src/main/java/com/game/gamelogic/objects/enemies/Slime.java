/*
 * A slime that crawls to and fro.
 */
package com.game.gamelogic.objects.enemies;

public class Slime extends PatrolEnemy {
}
