/*
 * Loads the group for `groupUuid` on the IO dispatcher. If it is found, it syncs the group with
 * `items` there too, then posts the outcome to `resultLiveData` on the caller's context.
 */
package app.modifiers

import app.resource.Resource
import com.braronia.app.R
import com.braronia.app.core.models.Modifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchGroupCoroutine(
    viewModel: ModifierViewModel,
    groupUuid: String,
    items: ArrayList<Modifier>
) {
    val group = withContext(Dispatchers.IO) {
        loadGroup(viewModel, groupUuid)
    }
    var result: Resource<*>
    // A missing group skips syncing and posts a not-found error instead.
    if (group == null) {
        result = Resource.Error(R.string.error_not_found)
        // `LiveData.value` must be set on the main thread, so callers need to run this on it.
        viewModel.resultLiveData.value = result
    } else {
        result = withContext(Dispatchers.IO) {
            syncGroup(viewModel, group, items)
        }
        viewModel.resultLiveData.value = result
    }
}
