/*
 * An action with the weight of its chance to be picked, for IfRandomAction.
 */
package app.engine;

import com.badlogic.gdx.scenes.scene2d.Action;

public class WeightedAction {
    public final float weight;
    public final Action action;

    public WeightedAction(float weight, Action action) {
        this.weight = weight;
        this.action = action;
    }
}
