/*
 * Builds an Image of a region of the current atlas group, a nine-patch of one, or a solid colour.
 * Its size is the region's unless size is given.
 */
package app.builder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

public class ImageBuilder extends ActorBuilder<ImageBuilder> {
    /**
     * One white pixel, tinted for solid colour images.
     */
    private static Texture white;
    Drawable drawable;
    Color color;
    Scaling scaling = Scaling.stretch;

    public static ImageBuilder create() {
        return new ImageBuilder();
    }

    public ImageBuilder region(String name) {
        drawable = new TextureRegionDrawable(atlasRegion(name));
        return this;
    }

    public ImageBuilder color(String hex, float alpha) {
        if (white == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            white = new Texture(pixmap);
            pixmap.dispose();
        }
        drawable = new TextureRegionDrawable(new TextureRegion(white));
        color = Color.valueOf(hex);
        color.a = alpha;
        return this;
    }

    public ImageBuilder ninePatch(String name, int left, int right, int top, int bottom) {
        drawable = new NinePatchDrawable(new NinePatch(atlasRegion(name), left, right, top, bottom));
        return this;
    }

    /**
     * Whether the drawable fills the image's size; otherwise it keeps its own.
     */
    public ImageBuilder stretch(boolean stretch) {
        scaling = stretch ? Scaling.stretch : Scaling.none;
        return this;
    }

    @Override
    Actor newActor() {
        Image image = new Image(drawable, scaling);
        if (color != null)
            image.setColor(color);
        return image;
    }
}
