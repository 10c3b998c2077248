/*
 * Gets the fragment's detail view model and collects its firstPage flow with collectLatest, so a
 * newer page cancels any StatusCollector call still handling the previous one.
 */
package app.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the latest value of [DetailViewModel.firstPage] with [StatusCollector].
 */
class FirstPageCollector(private val viewModel: OrderDetailsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val detailViewModel = viewModel.detailViewModel
        detailViewModel.firstPage.collectLatest(StatusCollector(viewModel))
    }
}
