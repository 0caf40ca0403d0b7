/*
 * Builds a HealthBar from a background region and a fill region of the current atlas group, the
 * fill offset from the background's corner, with its maximum and starting value.
 */
package app.builder;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.widget.HealthBar;

public class BarBuilder extends ActorBuilder<BarBuilder> {
    String background;
    String fill;
    float value;
    float max = 100;
    float fillX, fillY;

    public static BarBuilder create() {
        return new BarBuilder();
    }

    public BarBuilder background(String region) {
        background = region;
        return this;
    }

    public BarBuilder fill(String region) {
        fill = region;
        return this;
    }

    public BarBuilder value(float value) {
        this.value = value;
        return this;
    }

    public BarBuilder max(int max) {
        this.max = max;
        return this;
    }

    public BarBuilder barOffset(float x, float y) {
        fillX = x;
        fillY = y;
        return this;
    }

    @Override
    Actor newActor() {
        return new HealthBar(atlasRegion(background), atlasRegion(fill), fillX, fillY, max, value);
    }
}
