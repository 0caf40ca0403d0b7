/*
 * The player's attack setting (profile.attack) as the lookup name of the weapon it throws:
 * 0 bomb, 1 hammer, 2 shotgun bullets. Any other value throws bombs.
 */
package com.game.gamelogic.objects.attribute;

public class PlayerAttack {
    public static String getName(int attack) {
        switch (attack) {
            case 1:
                return "Hammer";
            case 2:
                return "Bullet";
            default:
                return "Bomb";
        }
    }
}
