/*
 * Connects the shared stage's input to overridable hooks on a screen, runs each frame and handles
 * audio on app pause and resume. show clears the root listeners, adds a gesture capture listener
 * and an input listener that forward every event to the on* methods, creates the profiler and then
 * calls initScreen. Each render runs the subclass's update, then ScreenSize.render, then logs
 * profiler counts. hide calls dispose and empties every render layer. Subclasses supply dispose,
 * initScreen and update, and override only the hooks they need; the defaults do nothing and report
 * events as unhandled.
 */
package app.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import app.game.GameContext;

public abstract class BaseScreen implements Screen {
/**
 * Assigned through setRouter; showScreen dereferences it, so it must be set before a screen switch
 * is requested.
 */
public GameBase router;

/**
 * Created in show, so render, resetProfiler and the other profiler methods need show to have run
 * first.
 */
GLProfiler profiler;
/**
 * Opaque black by default; show hands this same instance to ScreenSize as the frame clear color.
 */
private Color clearColor = new Color(0, 0, 0, 1);
public boolean paused = false;

private void initProfiler() {
    profiler = new GLProfiler(Gdx.graphics);
}

private void addGestureListeners() {
    // Capture listeners on the stage root see gesture events before the target actors do, so these
    // hooks fire wherever the touch lands. The booleans from onFling, onPan, onPinch, onTap and
    // onZoom are dropped because those ActorGestureListener callbacks return nothing.
    ScreenSize.getStage().addCaptureListener(new ActorGestureListener() {

        @Override
        public void fling(InputEvent event, float velocityX, float velocityY, int button) {
            onFling(velocityX, velocityY, button);
        }

        @Override
        public boolean longPress(Actor actor, float x, float y) {
            return onLongPress(x, y);
        }

        @Override
        public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
            onPan(x, y, deltaX, deltaY);
        }

        @Override
        public void pinch(InputEvent event, Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
            onPinch(initialPointer1, initialPointer2, pointer1, pointer2);
        }

        @Override
        public void tap(InputEvent event, float x, float y, int count, int button) {
            onTap(x, y, count, button);
        }

        @Override
        public void zoom(InputEvent event, float initialDistance, float distance) {
            onZoom(initialDistance, distance);
        }
    });
}

private void addInputListeners() {

    // Key events reach this root listener when no actor holds keyboard focus, since the stage then
    // sends them to the root.
    ScreenSize.getStage().addListener(new InputListener() {

        @Override
        public boolean keyDown(InputEvent event, int keycode) {
            return onKeyDown(keycode);
        }

        @Override
        public boolean keyTyped(InputEvent event, char character) {
            return onKeyTyped(character);
        }

        @Override
        public boolean keyUp(InputEvent event, int keycode) {
            return onKeyUp(keycode);
        }

        @Override
        public boolean mouseMoved(InputEvent event, float x, float y) {
            return onMouseMoved(event, x, y);
        }

        @Override
        public boolean scrolled(InputEvent event, float x, float y, float amountX, float amountY) {
            return onScrolled(event, x, y, amountX, amountY);
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Returning true here makes scene2d send touchDragged and touchUp for that pointer to
            // this listener; with the default false, onTouchDragged and onTouchUp are not called.
            return onTouchDown(x, y, pointer, button);
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            onTouchDragged(x, y, pointer);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            onTouchUp(x, y, pointer, button);
        }

        @Override
        public void enter(InputEvent event, float x, float y, int pointer,
                          Actor actor) {
            onActorEnter(event, x, y, pointer, actor);
        }

        @Override
        public void exit(InputEvent event, float x, float y, int pointer,
                         Actor actor) {
            onActorExit(event, x, y, pointer, actor);
        }

    });
}

public void logRenderStats() {
    // resetProfiler clears the counters every frame, so the logged numbers cover one frame;
    // nothing is logged while profiling is off.
    if (profiler.isEnabled()) {
        float dc = profiler.getDrawCalls();
        float tb = profiler.getTextureBindings();
        GameContext.platform().log("drawCall: " + dc + ", textureBind: " + tb);
    }
}

public void setProfilerEnabled(boolean enabled) {
    if (enabled) {
        profiler.enable();
    } else {
        profiler.disable();
    }
}

public void logMessage(String message) {
}

public void onActorEnter(InputEvent event, float x, float y, int pointer, Actor actor) {
}

public void onActorExit(InputEvent event, float x, float y, int pointer, Actor actor) {
}

public boolean onFling(float velocityX, float velocityY, int button) {
    return false;
}

public boolean onKeyDown(int keycode) {
    return false;
}

public boolean onKeyTyped(char character) {
    return false;
}

public boolean onKeyUp(int keycode) {
    return false;
}

@Override
public void hide() {
    // A hidden screen is torn down: the subclass frees its resources and every layer loses its
    // actors, so it needs show and initScreen again before reuse.
    dispose();
    ScreenSize.clearLayers();
}

public boolean onLongPress(float x, float y) {
    return false;
}

public boolean onMouseMoved(InputEvent event, float x, float y) {
    return false;
}

public boolean onPan(float x, float y, float deltaX, float deltaY) {
    return false;
}

public boolean onPinch(Vector2 initialPointer1, Vector2 initialPointer2,
                       Vector2 pointer1, Vector2 pointer2) {
    return false;
}


public boolean onScrolled(InputEvent event, float x, float y, float amountX, float amountY) {
    return false;
}

public boolean onTap(float x, float y, int count, int button) {
    return false;
}

public boolean onTouchDown(float x, float y, int pointer, int button) {
    return false;
}

public void onTouchDragged(float x, float y, int pointer) {

}

@Override
public void pause() {
    // Pauses the current music and every cached sound.
    SoundPlayer.pauseAll();

}

public void onTouchUp(float x, float y, int pointer, int button) {

}

public boolean onZoom(float initialDistance, float distance) {
    // logMessage is an empty hook here, so this only logs if a subclass overrides it.
    logMessage("zoom.............");

    return false;
}

@Override
public void render(float delta) {
    // Game logic runs before the profiler reset, so draw calls made inside update are not counted,
    // while the stage drawing in ScreenSize.render is.
    update();
    resetProfiler();
    ScreenSize.render();
    logRenderStats();
}

@Override
public void resize(int width, int height) {
}

@Override
public void resume() {
    // The delay is a stage action, which advances only inside stage.act, so the 0.5 seconds count
    // in time-scaled frame time and audio stays paused until rendering runs again.
    ScreenSize.getStage().addAction(Actions.delay(0.5f, Actions.run(() -> {
        SoundPlayer.resumeAll();
    })));
}

@Override
public void show() {
    ScreenSize.setClearColor(clearColor);
    // Actor.clearListeners removes capture listeners too, so the previous screen's gesture and
    // input listeners stop firing before new ones are added.
    ScreenSize.clearRootListeners();

    addGestureListeners();
    addInputListeners();
    initProfiler();
    // Runs last, after the listeners and profiler exist, so subclass setup can call
    // setProfilerEnabled.
    initScreen();
}

public void resetProfiler() {
    if (profiler.isEnabled())
        profiler.reset();
}

protected void setRouter(GameBase newRouter) {
    router = newRouter;

}

public void showScreen(BaseScreen screen) {
    // Hands the target to the router's setScreen.
    router.setScreen(screen);

}

@Override
public abstract void dispose();

/**
 * Subclass setup, called at the end of every show.
 */
public abstract void initScreen();

/**
 * Subclass per-frame logic, called at the start of each render before the stage acts and draws.
 */
public abstract void update();

}
