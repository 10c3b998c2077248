package app.home

import app.paging.PageData

/**
 * Hands each page of [DetailViewModel.secondPage] to the fragment's suggestion adapter.
 */
class MessageCollector(private val viewModel: OrderDetailsFragment) : suspend (PageData) -> Unit {
    override suspend fun invoke(value: PageData) {
        // Called through collectLatest, so a newer page can cancel this emit before it finishes.
        viewModel.suggestionAdapter.emit(value)
    }
}
