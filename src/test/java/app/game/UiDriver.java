package app.game;

import app.chapter.LoadingScreen;
import app.chapter.PlayScreen;
import app.engine.BaseScreen;
import app.engine.ScreenSize;
import app.game2.LevelManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.core.model.Session;
import com.core.model.composite.DailyGift;
import com.core.model.composite.Inventory;
import com.core.model.composite.Level;
import com.core.model.composite.Mission;
import com.core.model.composite.Profile;
import java.util.function.Consumer;

/**
 * Drives the running game (GameWindow) as a player does: a finger down and up through the stage
 * at the middle of a button of the UI root, from a known saved state.
 */
public final class UiDriver {
    private UiDriver() {
    }

    /** Starts the game once and waits until its boot load is over. */
    public static void start() throws Exception {
        GameWindow.start();
        GameWindow.waitFor(() -> !(GameContext.getScreen() instanceof LoadingScreen), 90);
    }

    /** A new player's saved data changed by state, then the given screen with no popup open. */
    public static void show(BaseScreen screen, Consumer<Session> state) throws Exception {
        GameWindow.onGame(() -> {
            Session data = GameContext.data();
            data.profile = Profile.ofDefault();
            data.profile.firstOpen = true;
            data.level = Level.ofDefault();
            data.inventory = Inventory.ofDefault();
            data.dailyGift = DailyGift.ofDefault();
            data.mission = Mission.ofDefault();
            data.playData.countPlay = 0;
            state.accept(data);
            LevelManager.levelNumber = data.level.curLevel;
            Actor toast = GameContext.ui().find("toast", Actor.class);
            for (Actor child : GameContext.ui().getChildren().toArray())
                if (child != toast && !String.valueOf(child.getName()).matches("homeUI|chapterUI|hud_play")) {
                    child.clearActions();
                    child.remove();
                }
            GameContext.ui().clearActions();
            GameContext.ui().setTouchable(Touchable.childrenOnly);
            GameContext.game().setScreen(screen);
        });
    }

    /** The saved data, as the game reads it when it starts. */
    public static Session saved() throws Exception {
        return GameWindow.onGame(GameContext::load);
    }

    /** Plays the level as the home screen's play button starts it, once its 3-2-1 is over. */
    public static void play(int level) throws Exception {
        GameWindow.onGame(() -> {
            GameContext.loadingScreen().startStageLoad(level, false);
            LevelManager.checkpointIndex = 0;
            GameContext.game().setScreen(GameContext.loadingScreen());
        });
        GameWindow.waitFor(() -> GameContext.getScreen() instanceof PlayScreen && LevelManager.levelNumber == level
                && GameContext.ui().find("center", Actor.class) != null, 60);
        GameWindow.waitFor(() -> GameContext.ui().find("center", Actor.class) == null, 10);
    }

    /** Taps the button once a finger at its middle would reach it. */
    public static void click(String path) throws Exception {
        try {
            GameWindow.waitFor(() -> reaches(path), 10);
        } catch (AssertionError e) {
            throw new AssertionError(path + " can't be reached: " + GameWindow.onGame(() -> {
                Actor button = GameContext.ui().find(path, Actor.class);
                if (button == null || button.getStage() == null)
                    return "not shown";
                String under = "";
                for (Actor on = ScreenSize.getStage().hit(middle(button).x, middle(button).y, true); on != null; on = on.getParent())
                    under += " in " + on.getName() + " " + on.getClass().getSimpleName();
                return under;
            }));
        }
        touch(path);
    }

    /** Taps at the middle of the button, whatever is on top of it there. */
    public static void touch(String path) throws Exception {
        GameWindow.onGame(() -> {
            Stage stage = ScreenSize.getStage();
            Vector2 at = stage.stageToScreenCoordinates(middle(GameContext.ui().find(path, Actor.class)));
            stage.touchDown((int) at.x, (int) at.y, 0, 0);
            stage.touchUp((int) at.x, (int) at.y, 0, 0);
        });
    }

    /** Drags a finger along the middle of the bar, from its middle to the given part of its width. */
    public static void drag(String path, float part) throws Exception {
        GameWindow.waitFor(() -> reaches(path), 10);
        GameWindow.onGame(() -> {
            Stage stage = ScreenSize.getStage();
            Actor bar = GameContext.ui().find(path, Actor.class);
            Vector2 from = stage.stageToScreenCoordinates(middle(bar));
            Vector2 to = stage.stageToScreenCoordinates(bar.localToStageCoordinates(new Vector2(bar.getWidth() * part, bar.getHeight() / 2)));
            stage.touchDown((int) from.x, (int) from.y, 0, 0);
            stage.touchDragged((int) to.x, (int) to.y, 0);
            stage.touchUp((int) to.x, (int) to.y, 0, 0);
        });
    }

    /** Whether a finger at the middle of the button would touch it. */
    public static boolean reaches(String path) {
        Actor button = GameContext.ui().find(path, Actor.class);
        if (button == null || button.getStage() == null)
            return false;
        Vector2 at = middle(button);
        Actor hit = ScreenSize.getStage().hit(at.x, at.y, true);
        return hit != null && hit.isDescendantOf(button);
    }

    private static Vector2 middle(Actor actor) {
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }
}
