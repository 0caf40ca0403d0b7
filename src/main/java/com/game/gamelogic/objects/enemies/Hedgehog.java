/*
 * A hedgehog that walks to and fro; its spines hurt whoever stomps on it.
 */
package com.game.gamelogic.objects.enemies;

public class Hedgehog extends PatrolEnemy {

    public Hedgehog() {
        spiky = true;
    }
}
