/*
 * Fetches the ready flag and then the load state on the IO dispatcher, in sequence, and publishes
 * them together as one pair.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import app.models.LoadState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadStatus(
    liveData: MutableLiveData<Pair<Boolean, LoadState>>,
    viewModel: ItemsViewModel
) {

    val ready = withContext(Dispatchers.IO) {
        viewModel.checkReady()
    }
    val state = withContext(Dispatchers.IO) {
        viewModel.loadState()
    }
    // Setting value rather than postValue requires that this resumes on the main thread, so
    // callers must run it in a main-dispatcher scope.
    liveData.value = Pair(ready, state)
}
