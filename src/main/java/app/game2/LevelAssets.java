/*
 * The look of a level's lights: the reach of a map light, its colour by the map's IdColor, how a
 * light is made, and the ambient light of an open area and of a dungeon.
 */
package app.game2;

import com.badlogic.gdx.graphics.Color;

import box2dLight.PointLight;
import box2dLight.RayHandler;

public class LevelAssets {
    static final String[] LIGHT_COLORS = {"ffd98cff", "8cd9ffff", "ff8c8cff", "b3ff8cff"};

    public static float getLightDistance() {
        return 6f;
    }

    /**
     * Hex colour for IdColor 1 to 4 (warm, cold, red, green); other ids are white.
     */
    public static String getLightColor(int idColor) {
        return idColor >= 1 && idColor <= LIGHT_COLORS.length ? LIGHT_COLORS[idColor - 1] : "ffffffff";
    }

    public static PointLight createLight(RayHandler renderer, int rays, float x, float y, Color color, float distance) {
        return new PointLight(renderer, rays, color, distance, x, y);
    }

    public static float getAmbientLight() {
        return 1f;
    }

    public static float getDungeonAmbientLight() {
        return 0.2f;
    }
}
