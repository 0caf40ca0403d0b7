/*
 * Builds a ShaderActor: a region (or nine-patch) of the current atlas group, drawn through the
 * named shader while the shader is enabled, with a uniform setup run on each such draw.
 */
package app.builder;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.function.Consumer;

import app.game.GameContext;
import app.widget.ShaderActor;

public class ShaderActorBuilder<B extends ShaderActorBuilder<B>> extends ActorBuilder<B> {
    Drawable drawable;
    String shader;
    Consumer<ShaderProgram> uniforms;
    boolean shaderEnabled;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static ShaderActorBuilder<?> create() {
        return new ShaderActorBuilder();
    }

    public B region(String name) {
        drawable = new TextureRegionDrawable(atlasRegion(name));
        return self();
    }

    public B ninePatch(String name, int left, int right, int top, int bottom) {
        drawable = new NinePatchDrawable(new NinePatch(atlasRegion(name), left, right, top, bottom));
        return self();
    }

    /**
     * The shader's file name in the shader folder, without ".frag"; its vertex shader has the
     * same name with ".vert".
     */
    public B shader(String name) {
        shader = name;
        return self();
    }

    public B uniforms(Consumer<ShaderProgram> uniforms) {
        this.uniforms = uniforms;
        return self();
    }

    public B shaderEnabled(boolean enabled) {
        shaderEnabled = enabled;
        return self();
    }

    @Override
    Actor newActor() {
        ShaderActor actor = new ShaderActor(drawable, GameContext.getAssets().getShader(shader + ".frag"), uniforms);
        actor.setShaderEnabled(shaderEnabled);
        return actor;
    }
}
