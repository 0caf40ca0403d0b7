/*
 * Builds a Label in one of the bitmap fonts ("font_stroke_m" unless font is given; the name
 * without ".fnt"), sized to its text, or to a set width when it wraps.
 */
package app.builder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.game.GameContext;

public class LabelBuilder extends ActorBuilder<LabelBuilder> {
    String text = "";
    String font = "font_stroke_m";
    float fontScale = 1;
    /**
     * Applied as the label's tint; since the style's font colour is white, this tint alone sets
     * the drawn colour.
     */
    Color color = Color.WHITE;
    boolean wrap;
    /**
     * Read only when wrap is true.
     */
    float wrapWidth;

    public static LabelBuilder create() {
        return new LabelBuilder();
    }

    public LabelBuilder text(String text) {
        this.text = text;
        return this;
    }

    public LabelBuilder font(String font) {
        this.font = font;
        return this;
    }

    public LabelBuilder fontScale(float fontScale) {
        this.fontScale = fontScale;
        return this;
    }

    public LabelBuilder color(String hex) {
        color = Color.valueOf(hex);
        return this;
    }

    public LabelBuilder wrap(boolean wrap, float width) {
        this.wrap = wrap;
        wrapWidth = width;
        return this;
    }

    @Override
    Actor newActor() {
        // The font is fetched by name plus ".fnt", so the default loads "font_stroke_m.fnt".
        Label label = new Label(text, new Label.LabelStyle(GameContext.getAssets().getBitmapFont(font + ".fnt"), Color.WHITE));
        label.setColor(color);
        label.setFontScale(fontScale);
        // Centres lines inside the label's box, which shows when wrapped lines are narrower than
        // wrapWidth.
        label.setAlignment(Align.center);
        label.setWrap(wrap);
        if (wrap) {
            label.setWidth(wrapWidth);
            // The width must be set first: a wrapped label's preferred height depends on it, so
            // text breaking into three lines at that width gets the height of three lines.
            label.setHeight(label.getPrefHeight());
        } else {
            // Sizes the label to its text at the font scale set above; an explicit size on the
            // builder still overrides this in the base build.
            label.pack();
        }
        return label;
    }
}
