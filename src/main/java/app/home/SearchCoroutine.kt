/*
 * Forwards a non-null query to the view model's syncer. A null query does nothing.
 */
package app.home

suspend fun searchQuery(
    viewModel: ItemsViewModel,
    query: String?,
) {
    query?.let {
        viewModel.run {
            syncer.search(it)
        }
    }
}
