package app.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CellCheckoutFaqBinding
import com.braronia.app.R

/** One FAQ row; a tap folds the answer out or in and turns the arrow. */
class FaqViewHolder(val binding: CellCheckoutFaqBinding) : RecyclerView.ViewHolder(binding.root) {
    fun onFaqClicked() {
        // Anything but VISIBLE counts as folded, so a tap on a GONE or INVISIBLE answer opens it.
        val open = binding.answerContainer.visibility != View.VISIBLE
        binding.answerContainer.visibility = if (open) View.VISIBLE else View.GONE
        // The arrow points down while the answer is open and right while it is folded.
        binding.iconActiveChat.setImageResource(if (open) R.drawable.arrow_down else R.drawable.arrow_right)
    }
}
