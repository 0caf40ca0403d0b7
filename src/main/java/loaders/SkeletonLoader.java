/*
 * AssetManager loader of binary Spine skeletons ("spine/<name>.skel"). The skeleton's atlas is
 * loaded first as a dependency: the shared "spine/spineAtlas.atlas" when useDefaultAtlas is set,
 * else the atlas of the same name beside the skeleton. The result holds the SkeletonData and an
 * AnimationStateData for it.
 */
package loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;

/**
 * AssetManager first asks getDependencies, then calls loadAsync off the render thread and loadSync
 * on it. Here all the work is in loadSync, which runs once the atlas dependency has loaded.
 */
public class SkeletonLoader extends AsynchronousAssetLoader<SkeletonLoader.LoadedSkeleton, SkeletonLoader.SpineLoaderParams> {
    /**
     * What the loader hands back for one skeleton file. stateData is built from skeletonData in
     * loadSync, so the two always belong together.
     */
    public static class LoadedSkeleton {
        public SkeletonData skeletonData;
        public AnimationStateData stateData;
    }

    public static class SpineLoaderParams extends AssetLoaderParameters<LoadedSkeleton> {
        /**
         * False by default, and with no parameter object at all the skeleton's own atlas is used.
         */
        public boolean useDefaultAtlas;
    }

    public SkeletonLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    /**
     * Gives the atlas key for both getDependencies and loadSync, so the two always agree. For
     * example, "spine/hero.skel" without the flag gives "spine/hero.atlas".
     */
    private static String atlasPath(String fileName, SpineLoaderParams parameter) {
        if (parameter != null && parameter.useDefaultAtlas)
            return "spine/spineAtlas.atlas";
        // A file name with no dot makes lastIndexOf return -1, so substring throws
        // StringIndexOutOfBoundsException.
        return fileName.substring(0, fileName.lastIndexOf('.')) + ".atlas";
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SpineLoaderParams parameter) {
        Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
        // Listing the atlas here makes AssetManager load it before loadSync asks for it by the
        // same path.
        dependencies.add(new AssetDescriptor<TextureAtlas>(atlasPath(fileName, parameter), TextureAtlas.class));
        return dependencies;
    }

    /**
     * Left empty: reading the skeleton needs the atlas from the manager, and that happens in
     * loadSync.
     */
    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, SpineLoaderParams parameter) {
    }

    @Override
    public LoadedSkeleton loadSync(AssetManager manager, String fileName, FileHandle file, SpineLoaderParams parameter) {
        // manager.get succeeds only because the same path was returned as a dependency. Any other
        // path would not be loaded yet.
        TextureAtlas atlas = manager.get(atlasPath(fileName, parameter), TextureAtlas.class);
        LoadedSkeleton loaded = new LoadedSkeleton();
        // The binary reader resolves attachment regions against this atlas, so a missing region
        // shows up here as a read failure.
        loaded.skeletonData = new SkeletonBinary(atlas).readSkeletonData(file);
        loaded.stateData = new AnimationStateData(loaded.skeletonData);
        return loaded;
    }
}
