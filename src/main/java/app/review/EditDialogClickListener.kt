/*
 * Handles the two buttons of ReviewEditDialog by the action number given at construction: 0 resets
 * the shared review state and closes the dialog, and any other value submits the typed text as a
 * bad review.
 */
package app.review

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class EditDialogClickListener(
    private val action: Int,
    private val dialog: ReviewEditDialog,
) : View.OnClickListener {
    override fun onClick(it: View) {
        when (action) {
            0 -> {
                val viewModel = dialog.viewModel2

                // The reset runs in the ViewModel's scope, so dismissing the dialog right after
                // does not cancel it.
                viewModel.viewModelScope.launch {
                    viewModel.resetReviewCoroutine()
                }

                dialog.dismiss()
            }
            else -> {
                val viewModel = dialog.viewModel2
                val text = (dialog.binding!!.thirdView as AppCompatEditText).text.toString()
                val page = dialog.page

                viewModel.viewModelScope.launch {
                    viewModel.submitBadReviewCoroutine(text, page)
                }
            }
        }
    }
}
