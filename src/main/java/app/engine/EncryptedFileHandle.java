/*
 * Wraps another file handle so that reading it undoes a block shuffle. When the wrapped file
 * starts with a four-byte marker, readBytes returns the rest of the file rearranged by the key.
 * Otherwise it returns the wrapped file's bytes unchanged. Name, extension and path queries are
 * forwarded to the wrapped handle, and read failures fall back to this handle's own superclass
 * reading.
 */
package app.engine;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;

public class EncryptedFileHandle extends FileHandle {
    FileHandle source;
    int[] key;

    public EncryptedFileHandle(FileHandle source, int[] key) {
        this.source = source;
        this.key = key;
    }

    // Reads equal-sized blocks into the positions given by the key; leftover bytes go to the end.
    private byte[] unshuffleStream(InputStream inStream, int[] key) throws IOException {
        // Treats the bytes still available as the payload. With 23 bytes and a five-entry key,
        // blockSize is 4, block i is written at offset key[i]*4, and the 3 leftover bytes go to
        // offset 20.
        int length = inStream.available();
        byte[] result = new byte[length];
        int blockSize = length / key.length;
        for (int i = 0; i < key.length; i++) {
            inStream.read(result, key[i] * blockSize, blockSize);
        }
        int lastBlockSize = length % key.length;
        if (lastBlockSize > 0)
            inStream.read(result, blockSize * key.length, lastBlockSize);
        return result;
    }


    @Override
    public String extension() {
        return source.extension();
    }

    @Override
    public boolean isDirectory() {
        // The check reads this handle's own type field, not the source's, and a Classpath handle
        // always reports that it is not a directory.
        if (type == Files.FileType.Classpath) {
            return false;
        }
        return source.isDirectory();
    }

    @Override
    public String name() {
        return source.name();
    }

    @Override
    public String nameWithoutExtension() {
        return source.nameWithoutExtension();
    }


    @Override
    public byte[] readBytes() {
        // With no source file, reading falls back to this handle's own superclass implementation.
        if (!source.exists()) return super.readBytes();
        try {
            byte[] bytes = new byte[4];
            InputStream is = source.read();
            // Consumes exactly the header bytes, so the stream is positioned at the shuffled
            // payload when unshuffleStream reads it.
            is.read(bytes);
            // A ".tex" header marks a shuffled file.
            String tag = new String(bytes);
            if (tag.equals(".tex")) {
                return unshuffleStream(is, key);
            } else {
                // Unmarked files are read again from the start of the source, header bytes
                // included.
                return source.readBytes();
            }
        } catch (Exception e) {
            Gdx.app.error("EncryptFileHandler", "load error file " + source.name());
            e.printStackTrace();
            return super.readBytes();
        }
    }

    @Override
    public String toString() {
        String result = null;
        try {
            // Paths are normalized to forward slashes; if this handle cannot supply a File, the
            // source path is used instead.
            result = this.file().getPath().replace('\\', '/');
        } catch (Exception e) {
            result = source.path().replace('\\', '/');
        }
        return result;
    }
}
