package app.ui.widgets

import android.text.InputFilter
import android.text.Spanned

class IntRangeInputFilter : InputFilter {
    var min = 0
    var max = 0

    override fun filter(
        source: CharSequence, start: Int, end: Int,
        dest: Spanned, dstart: Int, dend: Int,
    ): CharSequence? {
        return try {
            // Calculate input
            val input = Integer.parseInt(dest.subSequence(0, dstart).toString() + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length).toString())
            // min and max may come in either order; both bounds count as in range.
            if (if (max > min) input !in min..max
                else input !in max..min) {
                // Return empty string if the input not in range
                ""
            } else {
                // Return null if the input is in range
                // we do not want to modify the current input
                null
            }
        } catch (nfe: NumberFormatException) {
            // Return empty string if the input cannot be parsed
            ""
        }
    }
}
