/*
 * Group whose children advance at a scaled speed and can be frozen together.
 */
package app.engine;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.core.object.BaseMapObject;

public class ActionGroup extends Group {
    private boolean paused;

    private float speedScale = 1;
    private float startScale = 0;
    private float endScale = 1;
    private float remainingTime = 0;
    private float duration = 0;

    @Override
    public void act(float delta) {
        // A paused group does not act at all, so no child or action advances.
        if (paused)
            return;
        if(remainingTime>0){
            remainingTime-=delta;
            // Moves speedScale linearly from startScale toward endScale as remainingTime runs
            // down. For example, with start 0, end 1, duration 2, remaining 1.5 and delta 0.5,
            // remaining becomes 1, the speed 0.5, and the children act with 0.25.
            speedScale = startScale +(endScale-startScale)*(1-(remainingTime/duration));
        }
        super.act(speedScale*delta);
    }

    public boolean isPause() {
        return paused;
    }

    public void setPause(boolean value) {
        paused = value;
        // begin and end take a snapshot of the children, so the loop is unaffected if a child is
        // added or removed meanwhile; only BaseMapObject children receive the flag.
        Actor[] objects = this.getChildren().begin();
        int maxIdx = this.getChildren().size;
        for (int i = 0; i < maxIdx; i++) {
            Actor temp = objects[i];
            if (temp instanceof BaseMapObject) {
                ((BaseMapObject) temp).setPause(paused);
            }
        }
        this.getChildren().end();
    }
}
