/*
 * The game: sets up the stage at the landscape design size and the shared services around the
 * Platform it is given, then shows the loading screen, which boots the assets and opens the level
 * or the home screen.
 */
package app.game;

import com.badlogic.gdx.utils.viewport.Viewport;

import app.chapter.LoadingScreen;
import app.engine.GameBase;
import app.engine.ScreenSize;

public class MainGame extends GameBase {
    public static final float WIDTH = 1280;
    public static final float HEIGHT = 720;

    private final Platform platform;

    public MainGame(Platform platform) {
        this.platform = platform;
    }

    @Override
    public void create() {
        ScreenSize.init(WIDTH, HEIGHT, 0, 0);
        GameContext.init(this, platform);
        LoadingScreen loadingScreen = GameContext.loadingScreen();
        loadingScreen.prepareDefaultStage();
        setScreen(loadingScreen);
    }

    @Override
    public void resize(int w, int h) {
        super.resize(w, h);
        Viewport viewport = ScreenSize.getStage().getViewport();
        GameContext.screenScale = viewport.getScreenWidth() / viewport.getWorldWidth();
    }

    /**
     * The backends pause the game when it goes to the background and before it closes: what was
     * won, spent or chosen since the last save (the sticker box, a chosen skin, a coin revive) is
     * saved then.
     */
    @Override
    public void pause() {
        super.pause();
        GameContext.saveData();
    }
}
