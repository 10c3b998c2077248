/*
 * A view binding over an inflated FAQ row. bind casts the root to LinearLayout and looks up the
 * four child views by id; it throws if the root is another type or an id is missing.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.braronia.app.R

/** Binding of one FAQ row (layout cell_checkout_faq): question, arrow and the answer that folds out. */
class CellCheckoutFaqBinding(
    private val rootView: LinearLayout,
    @JvmField val question: TextView,
    @JvmField val iconActiveChat: ImageView,
    @JvmField val answerContainer: LinearLayout,
    @JvmField val answer: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The caller inflates the layout; bind only wires up the views.
         */
        @JvmStatic
        fun bind(view: View): CellCheckoutFaqBinding = CellCheckoutFaqBinding(
            view as LinearLayout,
            view.findViewById(R.id.question),
            view.findViewById(R.id.icon_active_chat),
            view.findViewById(R.id.answer_container),
            view.findViewById(R.id.answer),
        )
    }
}
