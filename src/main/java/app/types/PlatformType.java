/*
 * What the player stands on: plain ground, a cloud or a bridge.
 */
package app.types;

public enum PlatformType {
    GROUND, CLOUD, BRIDGE
}
