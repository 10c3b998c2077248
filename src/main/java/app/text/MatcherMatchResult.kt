/*
 * Presents the current match of a java.util.regex Matcher as a Kotlin MatchResult, reading range,
 * value and groups straight from the matcher. next searches again with a fresh matcher from the
 * same pattern, so this result keeps its own match.
 */
package app.text

import matching.MatcherGroups
import java.util.regex.Matcher

internal class MatcherMatchResult(val matcher: Matcher, val input: CharSequence) : MatchResult {
    private var matcherGroups: MatcherGroups? = null

    override val groups: MatchGroupCollection get() {
        // Groups are built on first access and reused after that.
        if (matcherGroups?.let { } == null) {
            matcherGroups = MatcherGroups(this)
        }
        return matcherGroups!!
    }

    override val range: IntRange get() = matcher.start() until matcher.end()

    override val value: String get() = matcher.group()

    /**
     * Unmatched groups read as empty strings.
     */
    override val groupValues: List<String> get() = (0..matcher.groupCount()).map { matcher.group(it) ?: "" }

    /** The next match in [input], searched from this one's end (one further after an empty match). */
    override fun next(): MatchResult? {
        // After an empty match the search starts one further on, or it would find the same empty
        // match again: an empty match at 5 searches from 6.
        val nextIndex = matcher.end() + if (matcher.end() == matcher.start()) 1 else 0
        if (nextIndex > input.length) return null
        val next = matcher.pattern().matcher(input)
        return if (next.find(nextIndex)) MatcherMatchResult(next, input) else null
    }
}
