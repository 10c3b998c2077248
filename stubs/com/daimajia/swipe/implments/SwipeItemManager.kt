/*
 * Stand-in for the daimajia swipe library (com.daimajia.swipe, served by no registry): keeps which
 * rows of a list of SwipeLayouts are open, so a recycled row shows the state of its position.
 */
package com.daimajia.swipe.implments

import android.view.View
import android.view.ViewGroup
import com.daimajia.swipe.SwipeLayout

class SwipeItemManager(@JvmField var mode: Int = SINGLE) {
    /** The open positions in [MULTIPLE] mode. */
    @JvmField val openPositions = HashSet<Int>()
    /** The open position in [SINGLE] mode, -1 for none. */
    @JvmField var openPosition = -1
    /** Every SwipeLayout bound so far. */
    @JvmField val shownLayouts = HashSet<SwipeLayout>()
    private val positions = HashMap<SwipeLayout, Int>()

    private val listener = object : SwipeLayout.SwipeListener {
        override fun onStartOpen(layout: SwipeLayout) {
            if (mode == SINGLE) shownLayouts.filter { it !== layout }.forEach { it.close(true, false) }
        }

        override fun onOpen(layout: SwipeLayout) {
            val position = positions[layout] ?: return
            if (mode == MULTIPLE) openPositions.add(position) else openPosition = position
        }

        override fun onClose(layout: SwipeLayout) {
            val position = positions[layout] ?: return
            if (mode == MULTIPLE) openPositions.remove(position)
            else if (openPosition == position) openPosition = -1
        }
    }

    fun isOpen(position: Int) = if (mode == MULTIPLE) position in openPositions else openPosition == position

    /** Binds the row [view] (or the SwipeLayout in it) to [position] and opens or closes it to match. */
    fun a(position: Int, view: View) {
        val layout = findLayout(view) ?: return
        if (shownLayouts.add(layout)) layout.i.add(listener)
        positions[layout] = position
        if (isOpen(position)) layout.open(false, false) else layout.close(false, false)
    }

    private fun findLayout(view: View): SwipeLayout? = view as? SwipeLayout
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findLayout(group.getChildAt(it)) } }

    companion object {
        const val SINGLE = 1
        const val MULTIPLE = 2
    }
}
