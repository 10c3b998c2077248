/*
 * A Sequence of MatchResult in which each iterator is a new MatchIterator over this sequence's
 * fields.
 */
package app.text

internal class MatchSequence(val input: CharSequence, val startIndex: Int, val endIndex: Int, val nextSearch: (CharSequence, Int) -> MatchResult?) : Sequence<MatchResult> {
    override fun iterator(): Iterator<MatchResult> {
        return MatchIterator(this)
    }
}
