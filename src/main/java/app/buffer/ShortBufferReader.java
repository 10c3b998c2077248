package app.buffer;

import androidx.emoji2.text.flatbuffer.Utf8;
import androidx.emoji2.text.flatbuffer.Utf8Safe;

import java.nio.ByteBuffer;

/**
 * Base class for reading short values from a region of a ByteBuffer.
 */
public abstract class ShortBufferReader {

    /**
     * The buffer and its window; offsets passed to readShort are relative to baseOffset.
     */
    public ByteBuffer buffer;
    public int position;
    public int baseOffset;
    public int limit;

    public ShortBufferReader() {
        // Creates the shared instance on first use.
        if (Utf8.getDefault() == null) {
            Utf8.setDefault(new Utf8Safe());
        }
    }

    /**
     * Returns 0 for any offset at or past limit instead of reading outside the window.
     */
    public final int readShort(final int offset) {
        if (offset < limit) {
            return buffer.getShort(baseOffset + offset);
        }
        return 0;
    }
}
