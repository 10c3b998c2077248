package app.notifications

import kotlinx.coroutines.flow.collectLatest

class UserListCollector(val it: NotificationsFragment) {

    suspend operator fun invoke() {
        with(it) {
            // collectLatest drops a PagingData still being submitted once a newer one arrives.
            searchViewModel.usersByQuery.collectLatest {
                broadcastAdapter.submitData(it)
            }
        }
    }
}
