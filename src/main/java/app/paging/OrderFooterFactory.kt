package app.paging

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import app.order.LoadStateViewHolder
import app.order.OrderAdapter

/** The footer below the order list: load state, and retry of the failed page. */
class OrderFooterFactory(private val adapter: OrderAdapter) : LoadStateAdapter<LoadStateViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) =
        LoadStateViewHolder(parent) { adapter.retry() }

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) =
        holder.bindLoadState(loadState)
}
