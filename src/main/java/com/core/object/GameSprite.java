/*
 * A Spine-drawn game object placed as a sprite on the map; it works as AnimatedObject does.
 */
package com.core.object;

public class GameSprite extends AnimatedObject {
}
