package app.ui

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.actions.BaseFragment2

/** Pull to refresh of a list screen; [kind] tells the screen (28 the order history). It reloads. */
class RefreshListener(private val owner: BaseFragment2, private val kind: Int) :
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * The same reload serves every kind.
     */
    override fun onRefresh() = owner.reload()
}
