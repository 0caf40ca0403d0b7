/*
 * One area of a map, as a map's "area" property gives it: its background name, its camera bounds
 * in tiles (y counted from the map top) and whether the area lets the player transform.
 */
package com.game.gamelogic.model;

import com.badlogic.gdx.math.Rectangle;

public class MapData {
    public String bgMap;
    public Rectangle bounds;
    public boolean isTransform;

    public MapData(String bgMap, Rectangle bounds, boolean isTransform) {
        this.bgMap = bgMap;
        this.bounds = bounds;
        this.isTransform = isTransform;
    }
}
