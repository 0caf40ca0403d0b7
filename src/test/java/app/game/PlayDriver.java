package app.game;

import app.engine.ScreenSize;
import app.game2.LevelManager;
import app.types.GameLayer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.core.model.Session;
import com.game.gamelogic.objects.Creature;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.enemies.Enemy;
import com.game.gamelogic.objects.enemies.Slime;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Drives a level of the running game (GameWindow) as a player does: the keyboard through the
 * stage, the player put first where a job starts.
 */
public final class PlayDriver {
    private PlayDriver() {
    }

    /**
     * A new player's saved data changed by state, then the level played from its start, once the
     * player's first harmless seconds are over.
     */
    public static void play(int level, Consumer<Session> state) throws Exception {
        UiDriver.start();
        UiDriver.show(GameContext.homeScreen(), data -> {
            data.level.curLevel = level;
            state.accept(data);
        });
        UiDriver.play(level);
        GameWindow.waitFor(() -> !player().isHarmless(), 5);
    }

    public static Player player() {
        return LevelManager.getPlayer();
    }

    public static Vector2 position() throws Exception {
        return GameWindow.onGame(() -> player().getBody().getPosition().cpy());
    }

    /** Puts the player, at rest, with its feet at (x, y). */
    public static void place(float x, float y) throws Exception {
        GameWindow.onGame(() -> {
            player().getBody().setTransform(x, y, 0);
            player().getBody().setLinearVelocity(0, 0);
        });
    }

    /** Puts the player on the ground at (x, y) and waits until it stands there. */
    public static void stand(float x, float y) throws Exception {
        place(x, y);
        GameWindow.waitFor(() -> player().getCurState() != Creature.State.FALLING && player().getCurState() != Creature.State.JUMPING, 3);
    }

    /** Holds the key down until the condition holds, then lets it go. */
    public static void hold(int key, BooleanSupplier until, int seconds) throws Exception {
        GameWindow.onGame(() -> ScreenSize.getStage().keyDown(key));
        try {
            GameWindow.waitFor(until, seconds);
        } finally {
            GameWindow.onGame(() -> ScreenSize.getStage().keyUp(key));
        }
    }

    /** The first object of the type on the level's layers. */
    public static <T> T find(Class<T> type) throws Exception {
        return GameWindow.onGame(() -> {
            for (GameLayer layer : GameLayer.values())
                for (Actor actor : layer.getGroup().getChildren())
                    if (type.isInstance(actor))
                        return type.cast(actor);
            return null;
        });
    }

    /**
     * Stands the player at the left end of the walk of the first enemy of the type, which comes
     * against its side. (Walking into a small enemy at the player's own speed can count as a stomp.)
     */
    public static void meet(Class<? extends Enemy> type) throws Exception {
        Enemy enemy = find(type);
        stand(GameWindow.onGame(() -> enemy.getMoveFrom().x) - 0.6f, 3);
        GameWindow.waitFor(() -> player().isDead(), 8);
    }

    /** Level 1 played from the given saved state, and the player's last heart lost to its slime. */
    public static void loseTheLastHeart(Consumer<Session> state) throws Exception {
        play(1, state);
        GameWindow.onGame(() -> {
            LevelManager.setHeart(1);
            player().setHp(1);
        });
        meet(Slime.class);
    }

    public static int heart() throws Exception {
        return GameWindow.onGame(() -> GameContext.data().playData.heart);
    }
}
