/*
 * Fades the alpha of the target actor's color from the value it has when the action starts to a
 * chosen end value. When a Color is passed in, that object's alpha is the one written, and it is
 * then copied into the actor with setColor. The factories without an interpolation pass null,
 * which TemporalAction treats as linear.
 */
package com.core.action.exAction;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Null;

public class SpineAlphaAction extends TemporalAction {
	@Null
	private float alpha;
	private float start, end;
	Actor spine;
	Color color;

	public static SpineAlphaAction alpha(float a, float duration, Color gdxColor) {
		return alpha(a, duration, gdxColor, null);
	}

	public static SpineAlphaAction alpha(float a, float duration) {
		return alpha(a, duration, null);
	}

	public static SpineAlphaAction alpha(float a, float duration, Color color, @Null Interpolation interpolation) {
		SpineAlphaAction action = Actions.action(SpineAlphaAction.class);
		action.setAlpha(a);
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		action.color = color;

		return action;
	}

	@Override
	protected void begin() {
		spine = target;
		// The start alpha is read at begin, not at creation, so the fade begins from whatever
		// alpha the actor has when the action first runs.
		start = spine.getColor().a;
	}

	@Override
	public void reset() {
		super.reset();
	}

	public void setAlpha(float a) {
		end = a;
	}

	@Override
	protected void update(float percent) {
		Color color = this.color == null ? spine.getColor(): this.color;
		// The exact endpoints are set directly so the fade ends on start and end with no float
		// rounding; in between, the value is a linear blend. For example, going from 1 to 0 at a
		// percent of 0.25 gives 0.75.
		if (percent == 0)
			color.a = start;
		else if (percent == 1.0F) {
			color.a = end;
		} else {
			color.a = start + (end - start) * percent;
		}

		spine.setColor(color);
	}
}
