/*
 * A lemur's log: flies straight at speed 5.
 */
package com.game.gamelogic.objects.weapons;

public class LogLemur extends Projectile {
    public LogLemur() {
        super("LogLemur", 5, 0);
    }
}
