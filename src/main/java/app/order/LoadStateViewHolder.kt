/*
 * Runs a paging footer row that shows a spinner while a page loads, and a retry button with the
 * error's message when loading fails. The constructor inflates the row, finds its three views and
 * throws at once if one is missing. After that, bindLoadState only switches their visibility and
 * text from the LoadState it is given.
 */
package app.order

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.braronia.app.R

class LoadStateViewHolder(
    parent: ViewGroup,
    val retryListener: () -> Unit
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.adapter_footer_state, parent, false)
) {

    val progressBar: ProgressBar
    val errorText: TextView
    val retryButton: MaterialButton

    init {
        val textView: TextView? = itemView.findViewById(R.id.message)
        val progressBar: ProgressBar? = itemView.findViewById(R.id.progressBar)
        val button: MaterialButton? = itemView.findViewById(R.id.retry)
        // When several views are missing, only the first in the order message, progressBar, retry
        // is named in the exception.
        if (textView == null || progressBar == null || button == null) {
            val missingId: Int
            if (textView == null) {
                missingId = R.id.message
            } else if (progressBar == null) {
                missingId = R.id.progressBar
            } else {
                missingId = R.id.retry
            }

            val resourceName: String = itemView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        } else {
            val layout = itemView as LinearLayout
            this.progressBar = progressBar
            errorText = textView
            // A tap only calls the caller's retryListener; this holder does not restart loading
            // itself.
            button.setOnClickListener {
                retryListener()
            }
            retryButton = button
        }
    }

    fun bindLoadState(loadState: LoadState) {
        // NotLoading hides both the spinner and the button, so a finished or idle footer shows
        // nothing.
        progressBar.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
        retryButton.visibility = if (loadState is LoadState.Error) View.VISIBLE else View.GONE

        // Show the error text only when the error carries a non-blank message
        val errorState: LoadState.Error? = loadState as? LoadState.Error
        val error = errorState?.error?.message
        // A non-error state leaves error null, so the text is hidden. An Error whose message is
        // "timeout" shows it, while one with a null or whitespace-only message hides it.
        errorText.visibility = if (!error.isNullOrBlank()) View.VISIBLE else View.GONE
        errorText.text = errorState?.error?.message
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
