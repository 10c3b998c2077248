/*
 * Gets the fragment's detail view model and collects secondPage with collectLatest, so a newer
 * page cancels a MessageCollector call still running.
 */
package app.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the latest value of [DetailViewModel.secondPage] with [MessageCollector].
 */
class SecondPageCollector(private val viewModel: OrderDetailsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val detailViewModel = viewModel.detailViewModel
        detailViewModel.secondPage.collectLatest(MessageCollector(viewModel))
    }
}
