/*
 * A teddy bear boss that throws, at random, a small candy, a big candy or a snowball, and charges
 * across the arena.
 */
package com.game.gamelogic.objects.enemies.boss;

import com.game.gamelogic.objects.weapons.SnowBallBoss;
import com.game.gamelogic.objects.weapons.TeddyCandyBig;
import com.game.gamelogic.objects.weapons.TeddyCandySmall;

public class BossTeddy extends ThrowingBoss {

    public BossTeddy() {
        weapons = new Class<?>[]{TeddyCandySmall.class, TeddyCandyBig.class, SnowBallBoss.class};
    }
}
