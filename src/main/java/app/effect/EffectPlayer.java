/*
 * A pool of one particle effect, registered under the effect's file name. The constructor queues
 * the effect with its atlas on the game's AssetLoader; the pool is made from the loaded effect
 * the first time play needs it. play adds a started Effect to a group at a point.
 */
package app.effect;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.ObjectMap;

import app.game.GameContext;

public class EffectPlayer {
    private static final ObjectMap<String, EffectPlayer> players = new ObjectMap<String, EffectPlayer>();
    private final String effectName;
    private final int initialCount, maxCount;
    private ParticleEffectPool pool;

    public EffectPlayer(String effectName, String atlasName, int initialCount, int maxCount) {
        this.effectName = effectName;
        this.initialCount = initialCount;
        this.maxCount = maxCount;
        GameContext.getAssets().loadParticleEffectWithAtlas(effectName, atlasName);
        players.put(effectName, this);
    }

    /**
     * The player registered under that effect name, or null.
     */
    public static EffectPlayer obtain(String effectName) {
        return players.get(effectName);
    }

    public Effect play(Group group, float x, float y) {
        if (pool == null)
            pool = new ParticleEffectPool(GameContext.getAssets().getParticleEffect(effectName), initialCount, maxCount);
        Effect effect = new Effect(pool.obtain(), group);
        effect.setPosition(x, y);
        group.addActor(effect);
        effect.start();
        return effect;
    }
}
