/*
 * A bar drawn from two atlas regions: the background at full size, and the fill region cut to
 * the share of the maximum it shows, offset from the background's corner. setPercent with
 * animate moves the shown value toward the new one over a few frames.
 */
package app.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class HealthBar extends Actor {
    private final TextureRegion background;
    private final TextureRegion fill;
    private final TextureRegion part = new TextureRegion();
    private final float fillX, fillY, max;
    private float value, shown;

    public HealthBar(TextureRegion background, TextureRegion fill, float fillX, float fillY, float max, float value) {
        this.background = background;
        this.fill = fill;
        this.fillX = fillX;
        this.fillY = fillY;
        this.max = max;
        this.value = shown = value;
        setSize(background.getRegionWidth(), background.getRegionHeight());
    }

    public void setPercent(float percent, boolean animate) {
        value = percent;
        if (!animate)
            shown = percent;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        shown += (value - shown) * Math.min(1, delta * 8);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(background, getX(), getY(), getWidth(), getHeight());
        int width = (int) (fill.getRegionWidth() * MathUtils.clamp(shown / max, 0, 1));
        part.setRegion(fill, 0, 0, width, fill.getRegionHeight());
        batch.draw(part, getX() + fillX, getY() + fillY, width, fill.getRegionHeight());
    }
}
