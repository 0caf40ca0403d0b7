/*
 * Builds scene2d actions that move along a closed loop of points. reset needs at least one point;
 * it starts at the first point and builds a sequence that eases to the next point and then calls
 * advance, which moves the indices forward and rebuilds the action for the following leg.
 */
package app.engine;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.gamelogic.actions.GameObjectMoveToAction;

import java.util.ArrayList;

public class TimedPointPath {
int step = 1;
int currentIndex;
int nextIndex;
ArrayList points = new ArrayList();
float speed;
Action action;

private void advance() {
    currentIndex = nextIndex;
    nextIndex = computeNextIndex();
    buildAction();
}

public void addPoint(Vector2 point, float s) {
    points.add(point);
    // Only the last speed passed is kept, and it applies to every leg.
    speed = s;
}

public Action getAction() {
    return action;
}

public Vector2 getCurrentPoint() {
    return (Vector2) points.get(currentIndex);
}

public Vector2 getFirstPoint() {
    return (Vector2) points.get(0);
}

int computeNextIndex() {
    int next = currentIndex + step;
    if (next == points.size())
        return 0;
    else if (next == -1)
        return points.size() - 1;

    return next;
}

public boolean isEmpty() {
    return points.size() == 0;
}

public void reset() {
    currentIndex = 0;
    nextIndex = computeNextIndex();
    buildAction();
}

void buildAction() {
    Vector2 target = (Vector2) points.get(nextIndex);
    Vector2 current = (Vector2) points.get(currentIndex);

    TimedPointPath self = this;

    float dst = current.dst(target);

    // Leg time is distance over speed: 200 units at speed 100 take 2 seconds.
    float duration = dst / speed;

    // advance only stores the next leg in action, so getAction must be read again and scheduled
    // for the movement to continue.
    action = Actions.sequence(GameObjectMoveToAction.New(target.x, target.y, duration, new Interpolation.PowOut(3)),
                              Actions.run(() -> self.advance()));
}

}
