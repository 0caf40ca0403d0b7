/*
 * A row of the daily mission list: an ActorGroup drawn, with all its children, through a
 * ShaderProgram once its mission is claimed.
 */
package app.widget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.util.function.Consumer;

public class MissionItem extends ActorGroup {
    private final ShaderProgram shader;
    private final Consumer<ShaderProgram> uniforms;
    private boolean claimed;

    public MissionItem(ShaderProgram shader, Consumer<ShaderProgram> uniforms) {
        this.shader = shader;
        this.uniforms = uniforms;
    }

    public void setClaimed(boolean claimed) {
        this.claimed = claimed;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        ShaderActor.drawThrough(batch, claimed, shader, uniforms, () -> super.draw(batch, parentAlpha));
    }
}
