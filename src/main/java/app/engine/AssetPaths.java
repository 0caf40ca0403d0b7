/*
 * Maps asset names to the folder paths used as AssetManager keys, and holds the shared default
 * texture filters. The atlas, skeleton and map helpers append an extension, e.g.
 * tiledMapPath("level") gives "tilemap/level.tmx". The other helpers only add the folder, so names
 * passed to them carry their own extension.
 */
package app.engine;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public abstract class AssetPaths {




    public static String texturePath(String name) {
        return "texture/" + name;
    }
    public static String spineAtlasPath(String name) {
        return "spine/" + name + ".atlas";
    }
    public static String spineSkelPath(String name) {
        return "spine/" + name + ".skel";
    }
    public static String textureAtlasPath(String name) {
        return "textureAtlas/" + name + ".atlas";
    }



    public static String bitmapFontPath(String name) {
        return "bitmapFont/" + name;
    }
    public static String shaderPath(String name) {
        return "shader/" + name;
    }

    public static String soundPath(String name) {
        return "sound/" + name;
    }
    public static String i18nPath(String name) {
        return "i18n/" + name;
    }
    public static String particlePath(String name) {
        return "particle/" + name;
    }
    public static String tiledMapPath(String name) {
        return "tilemap/" + name + ".tmx";
    }


    /**
     * Mutable statics read when textures are loaded or filtered; changing them affects only what
     * is loaded or filtered afterwards.
     */
    public static Texture.TextureFilter defaultMinFilter = Texture.TextureFilter.Linear;
    public static Texture.TextureFilter defaultMagFilter = Texture.TextureFilter.Linear;

    public static void applyDefaultFilter(Texture texture) {
        texture.setFilter(defaultMinFilter, defaultMagFilter);
    }

    private static BitmapFont fallbackFont = null;

}
