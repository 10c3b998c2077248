/*
 * Dispatches clicks from ReviewDialog by action number: 0 resets review state and closes, 1
 * submits a good review for the dialog's page, and any other value swaps this dialog for
 * ReviewEditDialog.
 */
package app.review

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ReviewDialogClickListener(
    private val action: Int,
    private val dialog: ReviewDialog,
) : View.OnClickListener {
    override fun onClick(it: View) {
        when (action) {
            0 -> {
                val viewModel = dialog.viewModel3

                viewModel.viewModelScope.launch {
                    viewModel.resetReviewCoroutine()
                }

                dialog.dismiss()
            }
            1 -> {
                val viewModel = dialog.viewModel3
                val page = dialog.page

                viewModel.viewModelScope.launch {
                    viewModel.submitGoodReviewCoroutine(page)
                }
            }
            else -> {
                // page is set before show because it is lateinit and read when the edit dialog
                // submits; the new dialog is shown through this dialog's parent manager before
                // this one is dismissed.
                val reviewEditDialog = ReviewEditDialog().apply {
                    page = "checkout"
                }
                reviewEditDialog.show(
                    dialog.parentFragmentManager,
                    ReviewEditDialog::class.java.simpleName
                )
                dialog.dismiss()
            }
        }
    }
}
