/*
 * Builds a ShaderActor used as a button's background, as ShaderActorBuilder does.
 */
package app.builder;

public class ShaderButtonBuilder extends ShaderActorBuilder<ShaderButtonBuilder> {
    public static ShaderButtonBuilder create() {
        return new ShaderButtonBuilder();
    }
}
