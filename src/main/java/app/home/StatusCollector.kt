package app.home

import app.paging.PageData

/**
 * Hands each page of [DetailViewModel.firstPage] to the fragment's product adapter.
 */
class StatusCollector(private val fragment: OrderDetailsFragment) : suspend (PageData) -> Unit {
    override suspend fun invoke(value: PageData) {
        // emit suspends, so collectLatest can cancel a hand-off still in progress when a newer
        // page arrives.
        fragment.productAdapter.emit(value)
    }
}
