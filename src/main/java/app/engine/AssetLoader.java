/*
 * Wraps a libGDX AssetManager with custom loaders and typed load and get methods, keyed by paths
 * built in AssetPaths. Each loadX method only queues an asset and returns the key it was queued
 * under. Each getX method returns the asset if it is already loaded; otherwise it queues it,
 * blocks in finishLoading until the whole queue is done, looks it up again and records a tag in
 * tracked. Bulk loading is driven by calling update each frame and reading isFinished. Static
 * fields hold group and output-file settings shared by all instances.
 */
package app.engine;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.ShaderProgramLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

import loaders.SkeletonLoader;

public class AssetLoader {
    String prefix = "";

    /**
     * Abstract, so parameters for the placeholder loader can only be null or a subclass.
     */
    private abstract class LoaderParams extends AssetLoaderParameters<Object> {
    }

    /**
     * Loader registered for Object.class; it declares no dependencies, and its synchronous step
     * hands back the placeholder field.
     */
    public class PlaceholderLoader extends
            AsynchronousAssetLoader<Object, LoaderParams> {
        private Object placeholder;

        public PlaceholderLoader(FileHandleResolver resolver) {
            super(resolver);
        }

        @Override
        public Array<com.badlogic.gdx.assets.AssetDescriptor> getDependencies(
                String fileName, FileHandle file, LoaderParams parameter) {
            // Null tells the AssetManager there are no dependencies to load first.
            return null;
        }

        @Override
        public void loadAsync(AssetManager manager, String fileName,
                              FileHandle file, LoaderParams parameter) {
            // Loading through this placeholder loader is not supported.
            throw new NullPointerException();
        }

        @Override
        public Object loadSync(final AssetManager manager, String fileName,
                               FileHandle file, LoaderParams parameter) {
            return placeholder;
        }
    }

    private AssetManager assets;
    /**
     * Tags of assets loaded on demand by the get methods, each made of the path, a run of dashes
     * and a type name; add does not check for duplicates.
     */
    public Array tracked;
    private boolean finished;
    /**
     * Static list shared by every AssetLoader.
     */
    public static Array loadedPaths = new Array();
    public static String outputFileName = "output.txt";

    public AssetLoader() {
        assets = new AssetManager();

        // All registered loaders resolve names as internal files, so the paths are relative to the
        // internal assets root.
        assets.setLoader(Object.class, new PlaceholderLoader(
                new InternalFileHandleResolver()));

        assets.setLoader(ParticleEffect.class, new ParticleEffectLoader(
                new InternalFileHandleResolver()));
        assets.setLoader(SkeletonLoader.LoadedSkeleton.class, new SkeletonLoader(
                new InternalFileHandleResolver()));
        assets.setLoader(TiledMap.class, new TmxMapLoader(
                new InternalFileHandleResolver()));
        assets.setLoader(ShaderProgram.class, new ShaderProgramLoader(
                new InternalFileHandleResolver()));

        // On every platform except WebGL, textures go through EncryptedTextureLoader; on WebGL the
        // manager's default texture loader stays in place.
        if (Gdx.app.getType() != Application.ApplicationType.WebGL)
            assets.setLoader(Texture.class, new EncryptedTextureLoader(
                    new InternalFileHandleResolver()));
        tracked = new Array();
    }

    public static String currentGroup = "ui";

    /**
     * Changing the output name also empties loadedPaths.
     */
    public static void setOutputFileName(String name) {
        outputFileName = name;
        loadedPaths.clear();
    }

    public static void setGroup(String aGroup) {
        currentGroup = aGroup;
    }

    public static void resetGroup() {
        currentGroup = "ui";
    }

    /**
     * Asks the VM to free what nothing holds any more; loaded assets stay with the manager.
     */
    public static void releaseUnused() {
        System.gc();
    }

    /**
     * Single funnel for queueing; the manager loads nothing until update or finishLoading runs.
     */
    private void load(String name, Class type, AssetLoaderParameters params) {
        assets.load(name, type, params);
    }

    public String loadBundle(String name) {
        String path = AssetPaths.i18nPath(name);
        load(path, I18NBundle.class, null);
        return path;
    }


    public String loadFont(String name, BitmapFontLoader.BitmapFontParameter parameter) {
        String path = AssetPaths.bitmapFontPath(name);

        // Overwrites flip and both filters on the caller's parameter object, so any values the
        // caller set there are lost.
        parameter.flip = false;
        parameter.minFilter = AssetPaths.defaultMinFilter;
        parameter.magFilter = AssetPaths.defaultMagFilter;
        load(path, BitmapFont.class, parameter);
        return path;
    }

    public String loadDefaultFont(String name) {
        return loadFont(name, new BitmapFontLoader.BitmapFontParameter());
    }

    public String loadMusic(String name) {

        // With SoundPlayer.useHowler, music is played at once by SoundPlayer and nothing is
        // queued, so the plain name comes back instead of a path. In that mode getMusic finds
        // nothing loaded, starts playback and returns null.
        if (SoundPlayer.useHowler) {
            SoundPlayer.playMusic(name);
            return name;
        }
        String path = AssetPaths.soundPath(name);
        load(path, Music.class, null);
        checkPlatform(path);
        return path;
    }

    public String loadParticleEffect(String name) {
        String path = AssetPaths.particlePath(name);
        load(path, ParticleEffect.class, null);
        return path;
    }

    public String loadParticleEffectWithAtlas(String name, String atlasName) {
        String path = AssetPaths.particlePath(name);
        ParticleEffectLoader.ParticleEffectParameter params = new ParticleEffectLoader.ParticleEffectParameter();
        // The atlas key follows the texture-atlas convention, so atlasName is given without folder
        // or extension.
        params.atlasFile = AssetPaths.textureAtlasPath(atlasName);
        load(path, ParticleEffect.class, params);
        return path;
    }

    public String loadShader(String name) {
        String path = AssetPaths.shaderPath(name);
        load(path, ShaderProgram.class, null);
        return path;
    }
    public String loadSpineData(String name) {
        return loadSpineDataWithAtlas(name, "");
    }

    public String loadSpineDataWithAtlas(String filePath, String atlasPath) {
        String path = AssetPaths.spineSkelPath(filePath);
        // Only whether atlasPath is empty matters: empty selects the default atlas, and its
        // contents are never passed on.
        boolean isInStdFolder = atlasPath.isEmpty();
        SkeletonLoader.SpineLoaderParams params = new SkeletonLoader.SpineLoaderParams();
        params.useDefaultAtlas = isInStdFolder;
        load(path, SkeletonLoader.LoadedSkeleton.class, params);
        checkPlatform(path);
        checkPlatform("spine/spineAtlas.atlas");
        return path;
    }

    public String loadSound(String name) {
        // With useHowler the sound plays immediately and the bare name is returned; otherwise it
        // is queued under its sound path.
        if (SoundPlayer.useHowler) {
            SoundPlayer.playSound(name);
        } else {
            String path = AssetPaths.soundPath(name);
            load(path, Sound.class, null);
            checkPlatform(path);
            return path;
        }
        return name;
    }

    public String loadTexture(String name) {
        String path = AssetPaths.texturePath(name);
        TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();
        params.minFilter = AssetPaths.defaultMinFilter;
        params.magFilter = AssetPaths.defaultMagFilter;
        load(path, Texture.class, params);
        return path;
    }

    public String loadAtlas(String atlasName) {
        String path = AssetPaths.textureAtlasPath(atlasName);
        load(path, TextureAtlas.class, new TextureAtlasLoader.TextureAtlasParameter(false));
        checkPlatform(path);
        return path;
    }

    public String loadTiledMap(String name) {
        String path = AssetPaths.tiledMapPath(name);
        // The map is queued once, without mipmaps: its filters are Nearest, and the tileset is not
        // a power of two.
        load(path, TiledMap.class, new TmxMapLoader.Parameters());
        checkPlatform(path);
        return path;
    }

    public void unloadObject(Object obj) {
        // getAssetFileName gives null for objects the manager does not hold, and then nothing is
        // unloaded.
        String name = getAssetFileName(obj);
        if (name != null)
            unload(name);
    }

    public void unload(String name) {
        assets.unload(name);
    }

    public void update() {
        // update loads a step of the queue and returns true once it is empty; finished keeps that
        // last result.
        finished = assets.update();
    }

    public void track(String name) {
        tracked.add(name);
    }

    public void checkPlatform(String name) {
        // Only queries the platform; nothing is recorded.
        Gdx.app.getType();
    }

    public void finishLoading() {
        // Blocks until every queued asset is loaded, not just the one wanted. The get methods rely
        // on this before their second lookup.
        assets.finishLoading();
        finished = true;
    }

    public String getAssetFileName(Object obj) {
        String name = assets.getAssetFileName(obj);
        return name;
    }

    public AssetManager getAssets() {
        return assets;
    }

    /**
     * Loads the atlas on demand through getAtlas. A found region gets Linear filtering on its
     * whole texture, which also changes every other region on that page.
     */
    public TextureAtlas.AtlasRegion getAtlasRegion(String name, String regionName) {
        TextureAtlas ta = getAtlas(name);
        if (ta == null) {
            return null;
        }

        TextureAtlas.AtlasRegion region = ta.findRegion(regionName);
        if (region != null) {
            region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        return region;
    }

    public BitmapFont getBitmapFont(String name) {
        String path = AssetPaths.bitmapFontPath(name);
        // On a miss the font is queued with default parameters, loaded synchronously and looked up
        // once more; null means it still did not load.
        BitmapFont result = (BitmapFont) getLoaded(path, BitmapFont.class);
        if (result == null) {
            loadDefaultFont(name);
            finishLoading();
            result = (BitmapFont) getLoaded(path, BitmapFont.class);
            if (result == null)
                return null;
            track(path + "---------BitmapFont.class");
        }
        // Markup is switched on at every call, including for fonts that were already loaded.
        result.getData().markupEnabled = true;
        return result;
    }

    public I18NBundle getBundle(String name) {
        String path = AssetPaths.i18nPath(name);
        Object result = getLoaded(path, I18NBundle.class);
        if (result == null) {
            loadBundle(name);
            finishLoading();
            result = getLoaded(path, I18NBundle.class);
            if (result == null)
                return null;
            track(path + "---------I18NBundle.class");
        }
        return (I18NBundle) result;
    }

    public Music getMusic(String name) {
        String path = AssetPaths.soundPath(name);
        Object result = getLoaded(path, Music.class);
        if (result == null) {
            loadMusic(name);
            finishLoading();
            result = getLoaded(path, Music.class);
            if (result == null)
                return null;
            track(path + "---------Music.class");
        }
        return (Music) result;
    }

    public ParticleEffect getParticleEffect(String name) {
        String path = AssetPaths.particlePath(name);

        Object result = getLoaded(path, ParticleEffect.class);
        if (result == null) {
            loadParticleEffect(name);
            finishLoading();
            result = getLoaded(path, ParticleEffect.class);
            if (result == null)
                return null;
            // Emitter filters are applied only on this on-demand path, not to effects that
            // finished loading through loadParticleEffect and update.
            track(path + "---------NParticleEffect.class");
            applyEmitterFilters((ParticleEffect) result);
        }
        return (ParticleEffect) result;
    }

    public Object getLoaded(String path, Class type) {
        // Returns null instead of asking the manager, whose get fails for an asset that is not
        // loaded.
        checkPlatform(path);
        if (!assets.isLoaded(path, type)) {
            return null;
        }

        return assets.get(path, type);
    }

    public ShaderProgram getShader(String name) {
        String path = AssetPaths.shaderPath(name);
        Object result = getLoaded(path, ShaderProgram.class);
        if (result == null) {
            loadShader(name);
            finishLoading();
            result = getLoaded(path, ShaderProgram.class);
            if (result == null)
                return null;
            track(path + "---------ShaderProgram.class");
        }

        return (ShaderProgram) result;
    }

    public SkeletonLoader.LoadedSkeleton getSpineData(String filePath, String atlasPath) {
        String path = AssetPaths.spineSkelPath(filePath);
        // atlasPath only affects the first load; once the skeleton is loaded, later calls return
        // it whatever atlasPath is given.
        Object result = getLoaded(path, SkeletonLoader.LoadedSkeleton.class);
        if (result == null) {
            loadSpineDataWithAtlas(filePath, atlasPath);
            finishLoading();
            result = getLoaded(path, SkeletonLoader.LoadedSkeleton.class);
            if (result == null)
                return null;
            track(path + "---------SkeletonData.class");
        }
        return (SkeletonLoader.LoadedSkeleton) result;
    }

    public Sound getSound(String name) {
        String path = AssetPaths.soundPath(name);
        Object result = getLoaded(path, Sound.class);
        if (result == null) {
            loadSound(name);
            finishLoading();
            result = getLoaded(path, Sound.class);
            if (result == null)
                return null;
            track(path + "---------Sound.class");
        }
        return (Sound) result;
    }

    public Texture getTexture(String name) {
        String path = AssetPaths.texturePath(name);
        Object result = getLoaded(path, Texture.class);
        if (result == null) {
            // Goes through loadTexture, so on-demand textures get the default filters and, off
            // WebGL, the encrypted loader.
            loadTexture(name);
            finishLoading();
            result = getLoaded(path, Texture.class);
            if (result == null)
                return null;
            track(path + "---------Texture.class");
        }
        return (Texture) result;
    }

    public TextureAtlas getAtlas(String name) {
        return getAtlasInternal(name, AssetPaths.textureAtlasPath(name));
    }

    public TextureAtlas getAtlasInternal(String name, String path) {
        Object result = getLoaded(path, TextureAtlas.class);
        if (result == null) {
            load(path, TextureAtlas.class, new TextureAtlasLoader.TextureAtlasParameter(false));
            checkPlatform(path);
            finishLoading();
            result = getLoaded(path, TextureAtlas.class);
            if (result == null)
                return null;
            TextureAtlas ta = (TextureAtlas) result;
            // Default filters are applied to every atlas page only when the atlas is first loaded
            // here.
            for (Texture texture : ta.getTextures()) {
                texture.setFilter(AssetPaths.defaultMinFilter, AssetPaths.defaultMagFilter);
            }
            track(path + "---------TextureAtlas.class");
        }
        return (TextureAtlas) result;
    }

    public TextureRegion getTextureRegion(String name) {
        String path = AssetPaths.texturePath(name);

        Object result = getLoaded(path, Texture.class);

        if (result == null) {
            loadTexture(name);
            finishLoading();
            result = getLoaded(path, Texture.class);
            if (result == null) {
                return null;
            }
            track(path + "---------Texture.class");
        }
        // Builds a new region covering the whole texture on each call; the texture itself stays
        // owned by the manager.
        TextureRegion result2 = new TextureRegion((Texture) result);
        return result2;
    }

    public TextureRegion findRegionInAtlas(String atlasName, String regionName) {
        TextureAtlas atlasRegion = getAtlas(atlasName);
        if (atlasRegion == null)
            return null;
        TextureRegion result = atlasRegion.findRegion(regionName);
        if (result != null) {
            result.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        return result;
    }

    public TextureRegion findRegionInAtlasByPath(String atlasName, String regionName) {
        // Looks the atlas up under the spine folder path instead of the textureAtlas folder.
        TextureAtlas atlasRegion = getAtlasInternal(atlasName, AssetPaths.spineAtlasPath(atlasName));
        if (atlasRegion == null)
            return null;
        TextureRegion result = atlasRegion.findRegion(regionName);
        if (result != null) {
            result.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        return result;
    }

    public TiledMap getTiledMap(String name) {
        String path = AssetPaths.tiledMapPath(name);
        Object result = getLoaded(path, TiledMap.class);
        if (result == null) {
            loadTiledMap(name);
            finishLoading();
            result = getLoaded(path, TiledMap.class);
            if (result == null)
                return null;
            track(path + "---------TiledMap.class");
        }
        return (TiledMap) result;
    }

    public void applyEmitterFilters(ParticleEffect effect) {
        for (ParticleEmitter emitter : effect.getEmitters()) {
            Array<Sprite> sprites = emitter.getSprites();

            // Takes the first sprite of each emitter, so every emitter needs at least one sprite
            // or Array.get throws.
            TextureRegion frame = sprites.get(0);
            AssetPaths.applyDefaultFilter(frame.getTexture());

            frame.isFlipY();
        }
    }

    public boolean isFinished() {
        // Queueing new assets does not reset this flag; it changes only at the next update or
        // finishLoading.
        return finished;
    }

    public boolean isLoaded(String aName) {
        // Matches by path alone, whatever the asset type.
        return assets.isLoaded(aName);
    }
}
