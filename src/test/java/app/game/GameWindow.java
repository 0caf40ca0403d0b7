package app.game;

import static org.junit.Assert.assertTrue;

import app.desktop.DesktopPlatform;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The game as the desktop launcher starts it (MainGame with DesktopPlatform, in an LWJGL3 window; run
 * the tests under Xvfb), once for all the tests of a run, with its preferences in a new folder.
 */
public final class GameWindow {
    private static Thread thread;

    private GameWindow() {
    }

    public static synchronized void start() throws Exception {
        if (thread != null)
            return;
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode((int) MainGame.WIDTH, (int) MainGame.HEIGHT);
        config.setForegroundFPS(60);
        config.setPreferencesConfig(Files.createTempDirectory("prefs") + "/", com.badlogic.gdx.Files.FileType.Absolute);
        thread = new Thread(() -> new Lwjgl3Application(new MainGame(new DesktopPlatform()), config), "game");
        thread.setDaemon(true);
        thread.start();
        waitFor(() -> Gdx.app != null && GameContext.game() != null, 30);
    }

    /** Runs the call on the game's thread, between two frames, and gives its result. */
    public static <T> T onGame(Callable<T> call) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(call.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        return result.get(30, TimeUnit.SECONDS);
    }

    public static void onGame(Runnable run) throws Exception {
        onGame(() -> {
            run.run();
            return null;
        });
    }

    /** Waits until the condition, asked on the game's thread, holds. */
    public static void waitFor(BooleanSupplier condition, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            if (Gdx.app != null && GameContext.game() != null && onGame(condition::getAsBoolean))
                return;
            Thread.sleep(50);
        }
        assertTrue("timed out", false);
    }
}
