package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.resource.Failure
import app.resource.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import repository.AccountRepository

/**
 * The saved cards of the user [uid], fetched from the cards endpoint (which also stores them):
 * loading, then the user's cards or the error.
 */
class NetworkBoundFetch(scope: CoroutineScope, repository: AccountRepository, uid: String) {
    private val data = MutableLiveData<Resource<List<Any?>>>(Resource.loading())
    val result: LiveData<Resource<List<Any?>>> = data

    init {
        // Starts at construction; the result stays loading until the single response arrives.
        scope.launch {
            val response = repository.getLocationCards()
            // Cards of every location are merged, keeping those with no owner or owned by uid.
            data.value = if (response is Failure) Resource.error(response.message)
            else Resource.success(response.getOrNull().orEmpty().flatMap { it.cards.orEmpty() }.filter { it.userUuid == null || it.userUuid == uid })
        }
    }
}
