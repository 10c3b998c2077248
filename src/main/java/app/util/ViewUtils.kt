package app.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/** Hides the soft keyboard that [view]'s window shows. */
fun hideKeyboard(view: View) {
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
        ?.hideSoftInputFromWindow(view.windowToken, 0)
}

@JvmName("hideKeyboardOf")
fun View.hideKeyboard() = hideKeyboard(this)

/** Calls [onChange] with the text after every change of this field. */
fun EditText.onTextChanged(onChange: (String) -> Unit) = StringUtils.addTextWatcher(this, onChange)

fun EditText.afterTextChanged(onChange: (String) -> Unit) = StringUtils.addTextWatcher(this, onChange)

/** A string resource id: set and not 0. */
fun Int?.isValidRes() = this != null && this != 0

/** As [isValidRes]. */
fun Int?.isValid() = isValidRes()

fun isValidResId(id: Int?) = id.isValidRes()
