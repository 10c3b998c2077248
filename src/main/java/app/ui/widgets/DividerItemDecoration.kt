/*
 * Draws a divider drawable under list rows, over the already drawn items, spanning the list's
 * width between its paddings.
 */
package app.ui.widgets

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import logging.Logger2 as Logger

class DividerItemDecoration(val divider: Drawable) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        try {
            val left = parent.paddingLeft
            val right = parent.width - parent.paddingRight

            // One less than the item count: with 5 items, dividers go under children 0 to 3 and
            // none under the last.
            val childCount = parent.adapter!!.itemCount - 1

            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                // getChildAt returns null past the attached children, so those indexes are
                // skipped.
                if (child != null) {
                    val params = child.layoutParams as RecyclerView.LayoutParams

                    val top = child.bottom + params.bottomMargin
                    val bottom = top + divider.intrinsicHeight

                    divider.setBounds(left, top, right, bottom)
                    divider.draw(c)
                }
            }
        } catch (e: Exception) {
            // Any failure, such as a missing adapter, is logged and drawing continues.
            Logger.error(e)
        }
    }
}
