package app.text

/**
 * The matches of [sequence], in order: each search starts where the last match ended (one further
 * after an empty match) and none starts past the sequence's end index.
 */
internal class MatchIterator(private val sequence: MatchSequence) : Iterator<MatchResult> {
    private var index = sequence.startIndex
    private var next: MatchResult? = null

    override fun hasNext(): Boolean {
        // endIndex itself is still searched, so an empty match at the very end is found.
        if (next == null && index <= sequence.endIndex) {
            next = sequence.nextSearch(sequence.input, index)
            val range = next?.range
            // With no match, index passes endIndex and no further search runs. An empty match at 5
            // resumes at 6 so it is not found again; a match over 2..4 resumes at 5.
            index = if (range == null) sequence.endIndex + 1
            else if (range.isEmpty()) range.first + 1 else range.last + 1
        }
        // The found match is kept, so calling hasNext again does not search again.
        return next != null
    }

    override fun next(): MatchResult {
        if (!hasNext()) throw NoSuchElementException()
        // Clears the kept match so the next hasNext searches on.
        return next!!.also { next = null }
    }
}
