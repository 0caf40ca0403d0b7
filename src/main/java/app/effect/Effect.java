/*
 * A pooled particle effect shown as an actor at its position in a group. Once the effect
 * completes it leaves the group; reset puts it back and starts it again. free takes it out and
 * returns the effect to its pool. An effect set to loop never completes by itself.
 */
package app.effect;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ParticleEffectActor;

public class Effect extends ParticleEffectActor {
    private final Group group;
    private boolean freed;

    Effect(PooledEffect effect, Group group) {
        super(effect, true);
        this.group = group;
        setAutoRemove(true);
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
     * Starts the effect again from its beginning, in the group it was played in.
     */
    public void reset() {
        if (getParent() == null)
            group.addActor(this);
        start();
    }

    public void free() {
        remove();
        if (!freed) {
            freed = true;
            ((PooledEffect) getEffect()).free();
        }
    }
}
