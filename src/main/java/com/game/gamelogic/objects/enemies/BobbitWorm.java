/*
 * A worm lurking in place that strikes ("atk") when the player comes close, and again after it
 * has bitten them (attackAction, from Pet).
 */
package com.game.gamelogic.objects.enemies;

public class BobbitWorm extends PatrolEnemy {

    public BobbitWorm() {
        stand = true;
        range = 2;
    }

    public void attackAction() {
        attack();
    }
}
