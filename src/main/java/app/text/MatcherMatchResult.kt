package app.text

import matching.MatcherGroups
import java.util.regex.Matcher

internal class MatcherMatchResult(val matcher: Matcher, val input: CharSequence) : MatchResult {
    private var groups: MatcherGroups? = null

    override fun getGroups(): List<MatchGroup?> {
        // let yields Unit when groups is set, so the groups are built once and then reused.
        if (groups?.let { } == null) {
            groups = MatcherGroups(this)
        }
        return groups!!
    }
}
