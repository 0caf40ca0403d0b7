/*
 * Builds a MissionItem: a group of child builders drawn through the named shader once claimed.
 * tiled(true) draws the image children's regions repeated instead of stretched.
 */
package app.builder;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;

import java.util.function.Consumer;

import app.game.GameContext;
import app.widget.MissionItem;

/**
 * The base build makes the MissionItem and builds the child builders into it; this build then
 * swaps drawables when tiled is set.
 */
public class ImageBuilder2 extends ActorBuilder<ImageBuilder2> {
    boolean tiled;
    String shader;
    Consumer<ShaderProgram> uniforms;

    public static ImageBuilder2 create() {
        return new ImageBuilder2();
    }

    public ImageBuilder2 tiled(boolean tiled) {
        this.tiled = tiled;
        return this;
    }

    public ImageBuilder2 shader(String name) {
        shader = name;
        return this;
    }

    public ImageBuilder2 uniforms(Consumer<ShaderProgram> uniforms) {
        this.uniforms = uniforms;
        return this;
    }

    @Override
    Actor newActor() {
        // The shader is fetched by its name plus ".frag", and the uniform setup is handed to the
        // item unchanged.
        return new MissionItem(GameContext.getAssets().getShader(shader + ".frag"), uniforms);
    }

    @Override
    public <T extends Actor> T build() {
        T item = super.build();
        // Runs after super.build, so the children already exist; only direct Image children whose
        // drawable is a plain region are tiled, while nine-patches and images inside nested groups
        // stay stretched.
        if (tiled)
            for (Actor child : ((MissionItem) item).getChildren())
                if (child instanceof Image && ((Image) child).getDrawable() instanceof TextureRegionDrawable)
                    ((Image) child).setDrawable(new TiledDrawable((TextureRegionDrawable) ((Image) child).getDrawable()));
        return item;
    }
}
