package app.cards

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.checkout3.CheckoutSession
import app.event.Event
import app.resource.Resource
import app.repository.AppRepository
import app.util.StringUtils
import cards.CardEntity

/** The saved cards screen's view model; ViewModelFactory kind 1 wires its fields. */
class CardsViewModel(application: Application) : BaseViewModel(application) {
    lateinit var repository: AppRepository
    lateinit var session: CheckoutSession
    lateinit var first: MutableLiveData<Any?>
    lateinit var second: LiveData<Any?>
    lateinit var third: LiveData<Any?>
    val selection = MutableLiveData<Any?>()
    val state = MutableLiveData<Event<Resource<*>>>()
    lateinit var combined: LiveData<Any?>

    // The saved cards screen's delete (ScopedLambda kind 6): the server's card first, then the stored ones
    suspend fun deleteCard(card: CardEntity) {
        state.postValue(Event(Resource.loading<Any>()))
        try {
            val resp = repository.executeWithRetry(repository.apiService.deleteCard(card.id))
            if (!resp.isSuccessful) {
                state.postValue(Event(Resource.error<Any>(StringUtils.parseError(resp.errorBody()))))
                return
            }
            // Posted before the stored cards change, so the list reload that follows is not skipped as loading
            state.postValue(Event(Resource.success<Any>(null)))
            // The server's list again: the stored cards it no longer holds are dropped
            repository.getLocationCards()
        } catch (e: Exception) {
            state.postValue(Event(Resource.error<Any>(e.localizedMessage)))
        }
    }
}
