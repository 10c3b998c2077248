/*
 * Wraps a compiled Pattern. When serialized, writeReplace writes a SerializedRegex of its pattern
 * text and flags in its place.
 */
package app.text

import java.io.Serializable
import java.util.regex.Pattern

class Regex internal constructor(internal val nativePattern: Pattern) : Serializable {

    constructor(pattern: String) : this(Pattern.compile(pattern))

    private fun writeReplace(): Any = SerializedRegex(nativePattern.pattern(), nativePattern.flags())

    override fun toString(): String = nativePattern.toString()
}
