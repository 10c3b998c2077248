/*
 * Observer whose kind selects which LoyaltyFragment view an incoming value updates. Values arrive
 * as Any? and are cast per kind: strings fill text views, Pairs of a limit and an optional message
 * show or hide footer and limit rows, an Int? fills the points field, and a Result leads to an
 * error or to completion. Remaining kinds hand raw input to the view model for parsing. binding
 * must be non-null whenever a value arrives.
 */
package app.score

import android.view.View

import androidx.lifecycle.viewModelScope

import app.common.isPresent
import app.resource.Failure
import app.resource.Result
import app.resource.Success
import app.ui.widgets.IntRangeInputFilter

import com.braronia.app.checkout.loyalty.LoyaltyFragment

import kotlinx.coroutines.launch

class LoyaltyValueObserver(private val fragment: LoyaltyFragment, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                // The same string fills both title and subtitle, and a null value passes the cast.
                fragment.binding!!.titleText.text = it as String?
                fragment.binding!!.subtitleText.text = it
            }
            1 -> {
                val pair = it as Pair<Int, CharSequence?>
                // A null or empty message hides the footer; first is not read in this branch.
                if (!pair.second.isNullOrEmpty()) {
                    fragment.binding!!.footerText.visibility = View.VISIBLE
                    fragment.binding!!.footerText.text = pair.second
                } else {
                    fragment.binding!!.footerText.visibility = View.GONE
                }
            }
            2 -> fragment.binding!!.balanceText.text = it.toString()
            3 -> fragment.binding!!.hintText.text = it as String?
            4 -> fragment.binding!!.bodyText.text = it as String?
            5 -> {
                val points = it as Int?
                if (points.isPresent) {
                    fragment.binding!!.edtPoints.setText(points?.toString())
                } else {
                    fragment.binding!!.edtPoints.setText("")
                }
            }
            6 -> {
                val pair = it as Pair<Int, CharSequence?>
                if (!pair.second.isNullOrEmpty()) {
                    fragment.binding!!.limitText.visibility = View.VISIBLE
                    fragment.binding!!.limitText.text = pair.second
                } else {
                    fragment.binding!!.limitText.visibility = View.GONE
                }
                // Replaces any earlier filters on edtPoints with one IntRangeInputFilter bounded
                // by 0 and pair.first, so a limit of 500 sets max to 500.
                fragment.binding!!.edtPoints.filters = arrayOf(IntRangeInputFilter().apply { min = 0; max = pair.first })
            }
            7 -> {
                val result = it as Result<*>
                // A Result that is neither Failure nor Success changes nothing.
                when {
                    result is Failure -> {
                        fragment.showError(result.message)
                    }
                    result is Success -> {
                        fragment.completeFlow()
                    }
                }
            }
            else -> {
                val input = it as String
                // parseAndShow suspends for the rate lookup, so it runs in viewModelScope.
                fragment.viewModel.viewModelScope.launch { fragment.viewModel.parseAndShow(input) }
            }
        }
    }
}
