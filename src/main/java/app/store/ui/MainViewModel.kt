/*
 * Holds the checkout screen's state as LiveData tied to the shared CheckoutSession. Construction
 * registers the model as a session listener and starts loader coroutines in viewModelScope, and
 * onCleared unregisters it. Loaders write their results through the aliases and publishStoreState.
 * Labels are derived from the raw values with map, so they follow every posted value.
 */
package app.store.ui

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.checkout3.CheckoutSession
import app.event.Event
import app.repository.CheckoutRepository
import com.braronia.app.core.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.braronia.app.R

class MainViewModel(
    app: Application,
    checkoutRepository: CheckoutRepository,
) : BaseViewModel(app), StoreListener {
    /**
     * One shared session for the application; the addListener call in init is paired with
     * removeListener in onCleared.
     */
    val repository: CheckoutSession = CheckoutSession.getInstance(app)
    private val storeOpenStatus = MutableLiveData<Boolean>()
    val storeOpenLabel = storeOpenStatus.map { isStoreOpen ->
        app.getString(if (isStoreOpen) R.string.checkout_store_open else R.string.checkout_store_close)
    }
    val searchQuery = MutableLiveData<String?>(null)
    /**
     * A null query shows the default search prompt.
     */
    val searchLabel = searchQuery.map { query ->
        query ?: app.getString(R.string.checkout_search)
    }
    val searchResults = MutableLiveData<String?>(null)
    private val mutableItems = MutableLiveData<ItemList>()
    val items: LiveData<ItemList> = mutableItems
    private val mutableMessages = MutableLiveData<MessageList>()
    override val messages: LiveData<MessageList> = mutableMessages
    private val statusEvents = MutableLiveData<Event<Boolean>>()
    /**
     * Reads the flag through peekContent rather than taking it from the Event.
     */
    val statusLabel = statusEvents.map { status ->
        app.getString(if (status.peekContent()) R.string.checkout_store_status_open else R.string.checkout_store_status_close)
    }
    val loadingState = MutableLiveData<Boolean>()
    private val mutableStoreState = MutableLiveData<StoreState>()
    val storeState: LiveData<StoreState> = mutableStoreState

    init {
        repository.addListener(this)
        viewModelScope.launch { OrderLoaderAction(this@MainViewModel) }
        viewModelScope.launch { ResetReviewCoroutine(this@MainViewModel) }
        viewModelScope.launch { ItemsLoaderAction(this@MainViewModel) }
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // True only when storeOpen is exactly true and the opening status is "open"; a
                // null storeOpen or missing openingStatus gives false. postValue is needed because
                // this runs on the IO dispatcher.
                statusEvents.postValue(Event(
                    repository.checkoutSettings.storeOpen == true && repository.checkoutSettings.openingStatus?.status == "open"
                ))
            }
        }
        viewModelScope.launch {
            withContext(Dispatchers.IO) { StoreStateLoaderAction(this@MainViewModel) }
        }
    }

    /**
     * postValue accepts calls from background threads such as the IO block in init; observers get
     * the value on the main thread.
     */
    fun publishStoreState(state: StoreState) = mutableStoreState.postValue(state)

    /** The loaders' names for the model's data: whether orders are taken now, the chosen day's times, the ordering days. */
    val countdown: MutableLiveData<Boolean> get() = storeOpenStatus
    /**
     * Each alias returns the private backing object itself, so values set through countdown,
     * latestTime or serverTime show up in storeOpenLabel, messages or items.
     */
    val latestTime: MutableLiveData<MessageList> get() = mutableMessages
    val serverTime: MutableLiveData<ItemList> get() = mutableItems

    override fun onCleared() {
        super.onCleared()
        repository.removeListener(this)
    }

    override fun onUserChanged(user: User?) {}

    override fun onItemsChanged(items: ItemList?) {}

    override fun onMessagesChanged(messages: MessageList?) {}

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {}
}
