/*
 * One click listener class serves several views and picks its action by caseId. Case 0 refreshes
 * the summary and case 1 acts on the current result message, each in a coroutine on the view
 * model's scope. Any other id dismisses the fragment.
 */
package summary

import android.view.View
import androidx.lifecycle.viewModelScope
import com.braronia.app.checkout.summary.SummaryFragment
import kotlinx.coroutines.launch

class SummaryClickHandler(val fragment: SummaryFragment, val caseId: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (caseId) {
            0 -> {
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch {
                    viewModel.refreshSummary()
                }
            }
            1 -> {
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch {
                    viewModel.resultMessage()
                }
            }
            else -> fragment.dismiss()
        }
    }
}
