/*
 * Builds a ShaderActor used as an image, as ShaderActorBuilder does.
 */
package app.builder;

public class ShaderImageBuilder extends ShaderActorBuilder<ShaderImageBuilder> {
    public static ShaderImageBuilder create() {
        return new ShaderImageBuilder();
    }
}
