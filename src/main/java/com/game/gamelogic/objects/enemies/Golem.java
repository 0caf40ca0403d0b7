/*
 * A stone golem that walks to and fro.
 */
package com.game.gamelogic.objects.enemies;

public class Golem extends PatrolEnemy {
}
