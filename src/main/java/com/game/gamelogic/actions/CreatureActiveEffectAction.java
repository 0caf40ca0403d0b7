/*
 * The timer of a creature's effect: while it runs a harmless or immortal creature blinks, and when
 * it ends the effect is cleared, unless another has replaced it meanwhile.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.gamelogic.objects.Creature;

import app.types.EffectType;

public class CreatureActiveEffectAction extends Action {
    float duration, time;
    EffectType effectType;

    public static CreatureActiveEffectAction New(float duration) {
        CreatureActiveEffectAction action = Actions.action(CreatureActiveEffectAction.class);
        action.duration = duration;
        action.time = 0;
        action.effectType = null;
        return action;
    }

    @Override
    public boolean act(float delta) {
        Creature creature = (Creature) target;
        if (effectType == null)
            effectType = creature.getEffectType();
        time += delta;
        boolean blink = effectType == EffectType.HARMLESS || effectType == EffectType.IMMORTAL;
        if (time < duration) {
            if (blink)
                creature.getColor().a = (int) (time * 10) % 2 == 0 ? 0.5f : 1f;
            return false;
        }
        if (blink)
            creature.getColor().a = 1f;
        if (creature.getEffectType() == effectType)
            creature.setEffectType(EffectType.NONE);
        return true;
    }

    @Override
    public void restart() {
        time = 0;
    }
}
