/*
 * A pooled particle effect shown as an actor at its position. When the effect completes, or on
 * free, the actor leaves its group and the effect goes back to its pool; an effect set to loop
 * never completes by itself.
 */
package app.effect;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.ui.ParticleEffectActor;

public class Effect extends ParticleEffectActor {
    public Effect(PooledEffect effect) {
        super(effect, true);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (getEffect().isComplete())
            free();
    }

    public void setLoop(boolean loop) {
        for (ParticleEmitter emitter : getEffect().getEmitters())
            emitter.setContinuous(loop);
    }

    /**
     * Whether the particles already out move along with the effect's position.
     */
    public void setAttached(boolean attached) {
        for (ParticleEmitter emitter : getEffect().getEmitters())
            emitter.setAttached(attached);
    }

    /**
     * Starts the effect again from its beginning.
     */
    public void reset() {
        start();
    }

    public void free() {
        if (remove())
            ((PooledEffect) getEffect()).free();
    }
}
