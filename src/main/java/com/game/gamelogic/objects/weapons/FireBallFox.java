/*
 * A fire fox's fireball (fire_ball skeleton): flies straight at speed 5.
 */
package com.game.gamelogic.objects.weapons;

public class FireBallFox extends Projectile {
    public FireBallFox() {
        super("fire_ball", 5, 0);
    }
}
