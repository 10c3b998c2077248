/*
 * Carries a pattern's text and flags through serialization; readResolve compiles them back into a
 * Regex.
 */
package app.text

import java.io.Serializable
import java.util.regex.Pattern

internal class SerializedRegex(val pattern: String, val flags: Int) : Serializable {
    private fun readResolve(): Any = Regex(Pattern.compile(pattern, flags))

    companion object {
        private const val serialVersionUID: Long = 0L
    }
}
