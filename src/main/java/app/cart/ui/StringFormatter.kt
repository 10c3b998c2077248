package app.cart.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** The string joins and the row inflation shared across the app's screens. */
object StringFormatter {
    /** [prefix] followed by [value]; null reads "null". */
    @JvmStatic fun format(prefix: String, value: Any?): String = prefix + value

    /** The parts one after another, nulls read "null". */
    @JvmStatic fun join(vararg parts: Any?): String = concat(*parts).toString()

    /** The parts one after another in a builder the caller may extend. */
    @JvmStatic fun concat(vararg parts: Any?): StringBuilder = parts.fold(StringBuilder()) { sb, part -> sb.append(part) }

    /** [layoutId] inflated with the context of [parent]. */
    @JvmStatic fun inflate(parent: ViewGroup, layoutId: Int, root: ViewGroup?, attachToRoot: Boolean): View =
        LayoutInflater.from(parent.context).inflate(layoutId, root, attachToRoot)
}
