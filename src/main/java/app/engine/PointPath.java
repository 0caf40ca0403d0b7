/*
 * Tracks travel around a closed loop of points. reset needs at least one point; it starts at the
 * first point and sets velocity toward the next as displacement divided by the next point's
 * duration, so (0,0) to (10,0) with duration 2 gives (5,0). The caller moves by that velocity and
 * calls follow, which advances to the following leg once the target is reached.
 */
package app.engine;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class PointPath {
int step = 1;
int currentIndex;
int nextIndex;
ArrayList points = new ArrayList();
ArrayList durations = new ArrayList();
Vector2 velocity = new Vector2();

public void addPoint(Vector2 point, float duration) {
    points.add(point);
    durations.add(duration);
}

public Vector2 getCurrentPoint() {
    return (Vector2) points.get(currentIndex);
}

public Vector2 getFirstPoint() {
    return (Vector2) points.get(0);
}

/**
 * Wraps both ways: with three points and step 1, index 2 goes to 0; with step -1, index 0 goes to
 * 2.
 */
int computeNextIndex() {
    int next = currentIndex + step;
    if (next == points.size())
        return 0;
    else if (next == -1)
        return points.size() - 1;

    return next;
}

public Vector2 getNextPoint() {
    return (Vector2) points.get(nextIndex);
}

public Vector2 getVelocity() {
    return velocity;
}

public boolean isEmpty() {
    return points.size() == 0;
}

boolean advanceIfReached(Vector2 position) {
    // Reached means squared distance under 0.1, so within about 0.32 units.
    if (((Vector2) points.get(nextIndex)).dst2(position) < 0.1f) {
        currentIndex = nextIndex;
        nextIndex = computeNextIndex();
        updateVelocity();
        return true;
    }

    return false;
}

public void reset() {
    currentIndex = 0;
    nextIndex = computeNextIndex();
    updateVelocity();
}

void updateVelocity() {
    Vector2 next = (Vector2) points.get(nextIndex);
    Vector2 current = (Vector2) points.get(currentIndex);

    float dx = next.x - current.x;
    float dy = next.y - current.y;

    float duration = (float) durations.get(nextIndex);

    velocity.set(dx / duration, dy / duration);
}

public boolean follow(Vector2 position) {
    return advanceIfReached(position);
}

}
