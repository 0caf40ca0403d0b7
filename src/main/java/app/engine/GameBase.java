/*
 * Application listener that forwards lifecycle calls to a single current BaseScreen. Switching
 * screens runs a garbage collection, gives the new screen this object as its router, hides the old
 * screen and shows the new one, in that order. render needs a screen to have been set; pause,
 * resume and resize skip the screen when there is none.
 */
package app.engine;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import transition.ScreenTransition;

public abstract class GameBase implements ApplicationListener {

    private SpriteBatch batch;
    private FrameBuffer frameBuffer;
    private FrameBuffer overlayBuffer;
    private boolean screenShown;
    private BaseScreen screen;

    public BaseScreen getScreen() {
        return screen;
    }

    public void setScreen(BaseScreen screen) {
        setScreenWithTransition(screen, null);
    }
    public void setScreenWithTransition(BaseScreen newScreen, ScreenTransition transition) {
        System.gc();
        // The router is set before show, so it is already available while the new screen shows.
        newScreen.setRouter(this);
        if (screen != null)
            screen.hide();
        this.screen = newScreen;
        screen.show();
        screenShown = true;
    }

    @Override
    public void dispose() {
        if (screen != null)
            screen.hide();
        if (batch != null) {
            frameBuffer.dispose();
            screen = null;
            overlayBuffer.dispose();
            batch.dispose();
            batch = null;
        }
    }

    @Override
    public void pause() {
        if (getScreen() != null) {
            getScreen().pause();
        }
    }

    @Override
    public void render() {
        // Screens always receive a delta of 0 here.
        screen.render(0);
    }

    @Override
    public void resize(int w, int h) {
        // The shared stage viewport is updated before the screen's own resize, so the screen sees
        // the new size.
        ScreenSize.getStage().getViewport().update(w, h);
        if (screen != null)
            screen.resize(w, h);
    }

    @Override
    public void resume() {
        if (getScreen() != null) {
            getScreen().resume();
        }

    }
}
