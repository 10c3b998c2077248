package emoji

import android.util.SparseArray
import app.buffer.DefaultShortBufferReader
import app.buffer.ShortBufferReader
import app.data.dao.AccountStateHolder

/** Entry [index] of the emoji metadata list the holder (AccountStateHolder, id 3) keeps in its key. */
class MetadataCodepoint(val holder: AccountStateHolder, val index: Int) {
    /** The index-th table of the list's vector field 6. */
    fun metadataItem(): ShortBufferReader {
        // [holder]'s key must be a ShortBufferReader; any other value makes this cast throw.
        val list = holder.key as ShortBufferReader
        // Field 6 holds a relative offset to the vector, and getInt(start) follows it. Past the
        // vector's 4-byte length, entry i sits at i * 4, so index 2 is read 8 bytes in.
        val start = list.position + list.readShort(6)
        val element = start + list.buffer.getInt(start) + 4 + index * 4
        return DefaultShortBufferReader().apply {
            buffer = list.buffer
            // The entry is itself a relative offset to the table; its table layout lies at the
            // table position minus the int stored there.
            position = element + list.buffer.getInt(element)
            baseOffset = position - buffer.getInt(position)
            limit = buffer.getShort(baseOffset).toInt()
        }
    }

    private fun codepoints(): Pair<ShortBufferReader, Int> {
        val item = metadataItem()
        // Field 16 is optional; an offset of 0 means the table has no codepoint vector.
        val offset = item.readShort(16)
        return item to if (offset != 0) item.position + offset + item.buffer.getInt(item.position + offset) else 0
    }

    /**
     * A table without the vector reports length 0, and codepointAt then gives 0 for any index.
     */
    fun codepointsLength(): Int = codepoints().let { (item, vector) -> if (vector != 0) item.buffer.getInt(vector) else 0 }

    fun codepointAt(i: Int): Int = codepoints().let { (item, vector) -> if (vector != 0) item.buffer.getInt(vector + 4 + i * 4) else 0 }
}

/** A trie of emoji codepoints: each node's children by codepoint, the metadata at a sequence's end. */
class CodepointMap(size: Int = 1) {
    val children = SparseArray<CodepointMap>(size)
    var data: MetadataCodepoint? = null

    fun put(codepoint: MetadataCodepoint, start: Int, end: Int) {
        val key = codepoint.codepointAt(start)
        val node = children.get(key) ?: CodepointMap().also { children.put(key, it) }
        // [end] is the index of the last codepoint and is included. For [a, b] with start 0 and
        // end 1, the entry goes in node b under a; nodes on the way are created and kept.
        if (end > start) node.put(codepoint, start + 1, end) else node.data = codepoint
    }
}
