/*
 * Texture loader that wraps each texture file in an EncryptedFileHandle before the standard
 * asynchronous load, so the bytes the superclass reads pass through the unshuffling readBytes.
 * Every texture uses the same static key.
 */
package app.engine;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;

public class EncryptedTextureLoader extends TextureLoader {
    // Block order of encrypted textures; set to the real order.
    public static final int[] shuffleOrder = {0,1,2,3,4};

    public EncryptedTextureLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, TextureParameter parameter) {
        file = new EncryptedFileHandle(file, shuffleOrder);
        super.loadAsync(manager, fileName, file, parameter);
    }
}
