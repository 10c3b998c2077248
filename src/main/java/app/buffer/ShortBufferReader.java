package app.buffer;

import A4.D_2;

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
        if (D_2.a_2 == null) {
            D_2.a_2 = new D_2();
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
