/*
 * Debug messages of the game, written to the application log at debug level.
 */
package com.game;

import com.badlogic.gdx.Gdx;

public class Logger {
    public static void debug(String message) {
        Gdx.app.debug("Logger", message);
    }
}
