/*
 * Gives named access to the ordering-time sheet's views, looking each one up by id under root on
 * every read. bind only wraps the given view.
 */
package app.ui.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braronia.app.R
import com.google.android.material.button.MaterialButton

/** Binding of the ordering-time sheet (fragment_ordering_time): days and times lists, labels, close icon, button. */
class ProgressScreenBinding(@JvmField val root: View) {
    /**
     * Because lookups happen on each read, an id missing from the layout goes unnoticed until that
     * property is used.
     */
    val iconView: ImageView get() = root.findViewById(R.id.icon_view)
    val firstGuideRecycler: RecyclerView get() = root.findViewById(R.id.first_guide_recycler)
    val secondGuideRecycler: RecyclerView get() = root.findViewById(R.id.second_guide_recycler)
    val actionButton: MaterialButton get() = root.findViewById(R.id.action_button)
    val titleText: TextView get() = root.findViewById(R.id.title_text)
    val subtitleText: TextView get() = root.findViewById(R.id.subtitle_text)
    val bodyText: TextView get() = root.findViewById(R.id.body_text)
    val hintText: TextView get() = root.findViewById(R.id.hint_text)

    companion object {
        @JvmStatic fun bind(view: View) = ProgressScreenBinding(view)
    }
}
