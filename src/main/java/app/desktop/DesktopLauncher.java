/*
 * The desktop start: the game in an LWJGL3 window, with the desktop Platform.
 */
package app.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import app.game.MainGame;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Platformer");
        config.setWindowedMode((int) MainGame.WIDTH, (int) MainGame.HEIGHT);
        config.setForegroundFPS(60);
        new Lwjgl3Application(new MainGame(new DesktopPlatform()), config);
    }
}
