@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package buffer

import okio.Buffer
import okio.Options
import okio.Segment

val hexDigits =
    charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f').concatToString().toByteArray(Charsets.UTF_8)

/**
 * byteCount is the index of the '\n' terminator. When the byte before it is '\r', the line ends
 * one byte earlier and two bytes are skipped. For example, "ab\r\n" with byteCount 3 gives "ab"
 * and skips 2.
 */
public fun Buffer.readUtf8Line(byteCount: Long): String {
    return if(byteCount > 0L && this[byteCount - 1] == '\r'.code.toByte()) {
        // Read everything until '\r\n', then skip the '\r\n'.
        val result = readString(byteCount - 1, Charsets.UTF_8)
        skip(2L)
        result
    } else {
        // Read everything until '\n', then skip the '\n'.
        val result = readString(byteCount, Charsets.UTF_8)
        skip(1L)
        result
    }
}

/**
 * Matches the start of this buffer against the `options` trie without consuming any bytes. Returns the index of the
 * longest matching option, or -1 if none matches. If `selectTruncated` is `true`, returns -2 instead when the buffer
 * ends before the match is decided.
 */
public fun Buffer.select(options: Options, selectTruncated: Boolean): Int {
    val head = this.head ?: return if (selectTruncated) -2 else -1

    // Segments form a circular list starting at head. The walk stops once it comes back around to
    // head.
    var s: Segment? = head
    var data = head.data
    var pos = head.pos
    var limit = head.limit

    val trie = options.trie
    var currentNode = 0
    // Holds the most recent option whose prefix is a complete match, to be returned if a later
    // byte fails to match.
    var possiblePrefixMatch = -1
    loop@ while (true) {
        val nodeOptions = trie[currentNode++]
        val selectChoiceCount = trie[currentNode++]
        if (selectChoiceCount != -1) {
            possiblePrefixMatch = selectChoiceCount
        }
        // Reaching here with s null means every buffered byte matched. The result is then the
        // prefix match, or -2 when truncation is requested.
        if (s == null) {
            break@loop
        }

        // A negative count marks a run of bytes that must all match in order. Its length is the
        // absolute value, so -3 means 3 bytes.
        if (nodeOptions < 0) { // Scan through the byte string promising trie nodes.
            val trieLimit = currentNode + (nodeOptions * -1)

            while (true) {
                val byte = data[pos++].toUByte().toInt()
                if (byte != trie[currentNode++]) return possiblePrefixMatch

                val scanComplete = currentNode == trieLimit
                val doneWithSegment = pos == limit // Continue with the next segment.
                if (doneWithSegment) {
                    s = s!!.next!!
                    pos = s.pos
                    limit = s.limit
                    data = s.data
                    // Running out of buffer in the middle of a scan means the input is truncated.
                    // When the scan completes exactly at the end, the loop goes round once more so
                    // the next node's choice is recorded.
                    if (s === head) {
                        if (!scanComplete) break@loop
                        s = null
                    }
                }

                if (scanComplete) {
                    val next = trie[currentNode]
                    // A non-negative next is an option index to return. A negative one is the
                    // offset of the next trie node, negated.
                    if (next >= 0) return next
                    currentNode = -next
                    break
                }
            }
        } else { // Scan through the nexts looking for a match of a single byte.
            val byte = data[pos++].toUByte().toInt()
            // A positive count lists sorted candidate bytes, and the parallel table of next values
            // starts nodeOptions entries later.
            val nodeLimit = currentNode + nodeOptions

            while (true) {
                if (currentNode == nodeLimit) return possiblePrefixMatch

                if (byte == trie[currentNode]) {
                    val next = trie[currentNode + nodeOptions]
                    val doneWithSegment = pos == limit // Continue with the next segment.
                    if (doneWithSegment) {
                        s = s!!.next!!
                        pos = s.pos
                        limit = s.limit
                        data = s.data
                        if (s === head) {
                            s = null
                        }
                    }
                    if (next >= 0) return next
                    currentNode = -next
                    break
                }

                currentNode++
            }
        }
    }

    if (selectTruncated) return -2

    return possiblePrefixMatch
}
