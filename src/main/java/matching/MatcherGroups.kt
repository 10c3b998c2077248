package matching

import app.text.MatcherMatchResult

/** The groups of [result]'s match: group 0 is the whole match, a group that took part in no match is null. */
internal class MatcherGroups(private val result: MatcherMatchResult) : AbstractCollection<MatchGroup?>(), MatchGroupCollection {
    /**
     * groupCount() leaves out group 0, the whole match, hence the + 1.
     */
    override val size: Int get() = result.matcher.groupCount() + 1

    override fun iterator(): Iterator<MatchGroup?> = (0 until size).asSequence().map { get(it) }.iterator()

    override fun get(index: Int): MatchGroup? {
        val start = result.matcher.start(index)
        // Matcher ends are exclusive, hence until: start 3 and end 5 give the range 3..4.
        return if (start >= 0) MatchGroup(result.matcher.group(index), start until result.matcher.end(index)) else null
    }
}
