/*
 * A pangolin that walks to and fro.
 */
package com.game.gamelogic.objects.enemies;

public class Pangolin extends PatrolEnemy {
}
