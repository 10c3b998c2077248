package app.notifications

import android.view.View
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import logging.Logger2
import com.braronia.app.R

class LoadStateHandler(val funcSwitch: Int, val it: NotificationsFragment)
    : Function1<CombinedLoadStates, Unit> {

    override fun invoke(it: CombinedLoadStates) {
        with(this.it) {
        when(funcSwitch) {
           0 -> {
                // This branch does nothing while selected is 1, so the broadcast list does not
                // drive the views when that tab is not shown.
                if (notifTypeAdapter.selected != 1) {
                    val adapter = broadcastAdapter
                    binding!!.apply {
                        // Visibility is set in three passes, loading first, then empty, then
                        // error. A later pass overrides an earlier one, so the order matters.
                        val refreshState = it.refresh

                        val isLoading = refreshState is LoadState.Loading

                        swipeRefresh.visibility = if (isLoading) View.GONE else View.VISIBLE
                        layoutError.visibility = View.GONE
                        swipeRefresh.isRefreshing = false

                        if (isLoading) {
                            showLoading()
                        } else {
                            showList()
                        }

                        val errorMsg = getString(R.string.notifications_empty)

                        val prependState = it.prepend
                        val appendState = it.append

                        // The list counts as empty only when paging has finished in both
                        // directions with no items. An empty adapter while pages are still coming
                        // does not show the message.
                        val showEmpty = !isLoading && prependState is LoadState.NotLoading
                                && appendState is LoadState.NotLoading
                                && appendState.endOfPaginationReached
                                && adapter.itemCount == 0


                        layoutError.visibility = if (showEmpty) View.VISIBLE else View.GONE
                        textError.text = errorMsg
                        swipeRefresh.visibility = if (showEmpty) View.GONE else View.VISIBLE
                        swipeRefresh.isRefreshing = false


                        // Source errors take precedence over the combined states
                        val errorState = (it.source.append as? LoadState.Error) ?: (it.source.prepend as? LoadState.Error)
                        ?: (it.source.refresh as? LoadState.Error)
                        ?: (appendState as? LoadState.Error) ?: (prependState as? LoadState.Error) ?: (refreshState as? LoadState.Error)


                        // An error with a null message leaves the loading and empty state as it
                        // was.
                        errorState?.error?.message?.let {

                            showList()

                            Logger2.log("showError $it")
                            // When items are already shown, the error is only logged and the list
                            // stays visible. The error text replaces the list only when the list
                            // is empty.
                            if (adapter.itemCount > 0) {
                                layoutError.visibility = View.GONE
                                swipeRefresh.visibility = View.VISIBLE
                            } else {
                                layoutError.visibility = View.VISIBLE
                                swipeRefresh.visibility = View.GONE
                                textError.text = it
                            }
                            swipeRefresh.isRefreshing = false
                        }
                    }
                }
            }
            else -> {
                // This mirrors the branch above for notificationAdapter, and is skipped while
                // selected is 0.
                if (notifTypeAdapter.selected != 0) {
                    val adapter = notificationAdapter
                    binding!!.apply {
                        val refreshState = it.refresh

                        val isLoading = refreshState is LoadState.Loading

                        swipeRefresh.visibility = if (isLoading) View.GONE else View.VISIBLE
                        layoutError.visibility = View.GONE
                        swipeRefresh.isRefreshing = false

                        if (isLoading) {
                            showLoading()
                        } else {
                            showList()
                        }

                        val errorMsg = getString(R.string.notifications_empty)

                        val prependState = it.prepend
                        val appendState = it.append

                        val showEmpty = !isLoading && prependState is LoadState.NotLoading
                                && appendState is LoadState.NotLoading
                                && appendState.endOfPaginationReached
                                && adapter.itemCount == 0


                        layoutError.visibility = if (showEmpty) View.VISIBLE else View.GONE
                        textError.text = errorMsg
                        swipeRefresh.visibility = if (showEmpty) View.GONE else View.VISIBLE
                        swipeRefresh.isRefreshing = false


                        // Source errors take precedence over the combined states
                        val errorState = (it.source.append as? LoadState.Error) ?: (it.source.prepend as? LoadState.Error)
                        ?: (it.source.refresh as? LoadState.Error)
                        ?: (appendState as? LoadState.Error) ?: (prependState as? LoadState.Error) ?: (refreshState as? LoadState.Error)


                        // Unlike the branch above, this error is not logged.
                        errorState?.error?.message?.let {

                            showList()

                            if (adapter.itemCount > 0) {
                                layoutError.visibility = View.GONE
                                swipeRefresh.visibility = View.VISIBLE
                            } else {
                                layoutError.visibility = View.VISIBLE
                                swipeRefresh.visibility = View.GONE
                                textError.text = it
                            }
                            swipeRefresh.isRefreshing = false
                        }
                    }
                }
            }
        }
        }
    }
}
