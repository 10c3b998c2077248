/*
 * Exposes the view model's cart store refresh as a single suspending call.
 */
package app.checkout4

class ItemsRefresher(private val viewModel: MainViewModel) {

    suspend fun refresh() = viewModel.cartStore.refresh()
}
