/*
 * Holds the already-found views of a list screen as a ViewBinding, with the relative layout as its
 * root. It has no inflate or bind of its own, so a caller must construct it with every view.
 */
package app.ui.binding

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

/** Binding of fragment_addresses: the list, its empty layout and the add button. */
class ListScreenBinding(
    @JvmField val rootLayout: RelativeLayout,
    @JvmField val actionButton: MaterialButton,
    @JvmField val contentLayout: LinearLayout,
    @JvmField val scrollView: NestedScrollView,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val titleText: TextView,
    @JvmField val kind: Int
) : ViewBinding {
    /**
     * The root handed to callers is rootLayout, the outermost view passed in.
     */
    override fun getRoot(): View = rootLayout
}
