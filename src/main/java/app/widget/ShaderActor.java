/*
 * An Image that, while active, draws through a ShaderProgram; the uniform setup runs each time
 * it draws that way, after the program is bound. ShaderActorBuilder and its kin build it.
 */
package app.widget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import java.util.function.Consumer;

public class ShaderActor extends Image {
    /**
     * True while the shader is on.
     */
    public boolean active;
    private final ShaderProgram shader;
    private final Consumer<ShaderProgram> uniforms;

    public ShaderActor(Drawable drawable, ShaderProgram shader, Consumer<ShaderProgram> uniforms) {
        super(drawable);
        this.shader = shader;
        this.uniforms = uniforms;
    }

    public void setShaderEnabled(boolean enabled) {
        active = enabled;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawThrough(batch, active, shader, uniforms, () -> super.draw(batch, parentAlpha));
    }

    /**
     * Runs draw with the shader bound and its uniforms set, then unbinds it; when off, runs draw
     * plainly. MissionItem draws this way too.
     */
    static void drawThrough(Batch batch, boolean on, ShaderProgram shader, Consumer<ShaderProgram> uniforms, Runnable draw) {
        if (!on) {
            draw.run();
            return;
        }
        batch.setShader(shader);
        if (uniforms != null)
            uniforms.accept(shader);
        draw.run();
        batch.setShader(null);
    }
}
