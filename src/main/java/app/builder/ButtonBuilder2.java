/*
 * Builds a ShaderActor used as a button's background, as ShaderActorBuilder does.
 */
package app.builder;

public class ButtonBuilder2 extends ShaderActorBuilder<ButtonBuilder2> {
    public static ButtonBuilder2 create() {
        return new ButtonBuilder2();
    }
}
