/*
 * The player's shot: flies straight at speed 12.
 */
package com.game.gamelogic.objects.weapons;

public class Bullet extends PlayerSkill {
    public Bullet() {
        super("Bullet", 12, 0);
    }
}
