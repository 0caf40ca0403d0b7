/*
 * Builds a ButtonWidget: a background region (stretched as a nine-patch when its margins are
 * given), with an optional icon and label placed on it like any child. A press scales it unless
 * clickEffect(false).
 */
package app.builder;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.widget.ActorGroup;
import app.widget.ButtonWidget;

/**
 * newActor makes the background Image and wraps it, with the built label, in a ButtonWidget, then
 * builds the icon and places the label inside it; the base build then sizes, scales, adds and
 * places the whole button like any other actor.
 */
public class ButtonBuilder extends ActorBuilder<ButtonBuilder> {
    TextureRegion image;
    /**
     * Left, right, top, bottom, the order NinePatch takes them in.
     */
    int[] margins;
    /**
     * Has effect only together with margins: useNinePatch(true) without a prior ninePatch call
     * still draws the plain region.
     */
    boolean ninePatch;
    ImageBuilder icon;
    LabelBuilder label;
    /**
     * Multiplies the label builder's own fontScale at build time, e.g. fontScale 0.8 with
     * labelScale 1.5 gives 1.2.
     */
    float labelScale = 1;

    ButtonBuilder() {
        // Buttons press-scale by default, unlike the plain ActorBuilder.
        clickEffect = true;
    }

    public static ButtonBuilder create() {
        return new ButtonBuilder();
    }

    public ButtonBuilder image(String region) {
        // The region is looked up now, so it comes from the atlas group current at this call, not
        // at build.
        image = atlasRegion(region);
        return this;
    }

    public ButtonBuilder ninePatch(String region, int left, int right, int top, int bottom) {
        image = atlasRegion(region);
        margins = new int[]{left, right, top, bottom};
        return useNinePatch(true);
    }

    public ButtonBuilder useNinePatch(boolean ninePatch) {
        this.ninePatch = ninePatch;
        return this;
    }

    public ButtonBuilder icon(String region, float x, float y, int align) {
        icon = ImageBuilder.create().region(region).place(x, y, align);
        return this;
    }

    public ButtonBuilder label(String text, String font, float x, float y, int align) {
        return label(LabelBuilder.create().text(text).font(font).place(x, y, align));
    }

    public ButtonBuilder label(LabelBuilder label) {
        this.label = label;
        return this;
    }

    public ButtonBuilder labelScale(float scale) {
        labelScale = scale;
        return this;
    }

    @Override
    Actor newActor() {
        Image background = ninePatch && margins != null
                ? new Image(new NinePatchDrawable(new NinePatch(image, margins[0], margins[1], margins[2], margins[3])))
                : new Image(new TextureRegionDrawable(image));
        // The background itself gets the builder's size here, so a nine-patch stretches to it; the
        // base build later sizes only the outer button.
        if (width >= 0)
            background.setSize(width, height);
        // The scale is written into the label builder before it builds; with no parent, the label
        // is placed as if in a zero-sized area.
        Label text = label == null ? null : label.fontScale(label.fontScale * labelScale).build();
        ButtonWidget button = new ButtonWidget(background, text);
        if (icon != null)
            icon.addTo(button).build();
        if (text != null) {
            button.addActor(text);
            // Re-places the label by its builder's align and offset against the button's size,
            // since its own build had no parent to measure.
            ActorGroup.place(text, button.getWidth(), button.getHeight(), label.x, label.y, label.align);
        }
        return button;
    }
}
