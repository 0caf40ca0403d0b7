/*
 * A snail that crawls to and fro.
 */
package com.game.gamelogic.objects.enemies;

public class Snail extends PatrolEnemy {
}
