package app.util

import android.text.Editable
import android.text.TextWatcher

/**
 * Adapter that forwards [afterTextChanged] events to a function taking the new text.
 * The other [TextWatcher] callbacks do nothing.
 *
 * @param mode variant index; every variant behaves the same
 * @param onTextChanged callback invoked with the changed text
 */
class TextChangeAdapter(
    val mode: Int,
    private val onTextChanged: Function1<String, Unit>
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // No-op — not needed for this adapter's purpose
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // No-op — not needed for this adapter's purpose
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable gives the string "null", not an empty string. The callback runs after
        // every edit, including programmatic setText.
        onTextChanged.invoke(s.toString())
    }
}
