package util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** A tip typed in the summary's own field (more than nothing): the field stays active. */
fun Long?.isPresetTip(): Boolean = this != null && this > 0

/** Any tip the customer gave as an amount, nothing included: the field keeps the focus. */
fun Long?.isCustomTip(): Boolean = this != null

/** Hands each change of this field's text to [listener]. */
fun EditText.addInputListener(listener: (String) -> Unit) = addTextChangedListener(object : TextWatcher {
    // TextWatcher needs all three callbacks; only afterTextChanged is used.
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    // The listener gets the whole text after each change, not the changed part.
    override fun afterTextChanged(s: Editable?) = listener(s.toString())
})
