package listeners

import app.account.UserAccountAdapter
import com.daimajia.swipe.SwipeLayout

/** Swipe listener of the saved-accounts rows: a row that starts to open closes the others. */
class SwipeStateListener(val kind: Int, val adapter: UserAccountAdapter) : SwipeLayout.SwipeListener {
    override fun onStartOpen(layout: SwipeLayout) {
        // Compared by identity, so the opening row never closes itself. The others close smoothly,
        // and their listeners are not told.
        adapter.swipeHelper.shownLayouts.filter { it !== layout }.forEach { it.close(true, false) }
    }
}
