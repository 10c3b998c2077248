package app.store.ui

import android.content.SharedPreferences
import androidx.lifecycle.viewModelScope
import app.cart.CountdownLoader
import app.cart.LatestTimeLoader
import app.cart.ServerTimeLoader
import app.checkout3.CheckoutSession
import kotlinx.coroutines.launch

/** The ordering days the ordering-time screen lists. */
class ItemList(val days: List<String>)

/** The ordering times of the chosen day. */
class MessageList(val times: List<String>)

/** Whether the store takes orders now, and the text that tells it. */
class StoreState(val open: Boolean, val message: String)

/** What [MainViewModel] hears about the ordering days and times. */
interface StoreListener : SharedPreferences.OnSharedPreferenceChangeListener {
    fun onItemsChanged(items: ItemList?)
    /**
     * Null when there are no times to show.
     */
    fun onMessagesChanged(messages: MessageList?)
}

/** Loads the ordering times of the chosen day into [MainViewModel.messages]. */
class OrderLoaderAction(val viewModel: MainViewModel) {
    init {
        // The load starts when the object is built; the instance holds nothing more.
        viewModel.viewModelScope.launch { LatestTimeLoader(viewModel).load() }
    }
}

/** Loads whether the store takes orders now into [MainViewModel.storeOpenLabel]. */
class ResetReviewCoroutine(val viewModel: MainViewModel) {
    init {
        // Same pattern: constructing this starts the store-open load.
        viewModel.viewModelScope.launch { CountdownLoader(viewModel).load() }
    }
}

/** Loads the ordering days into [MainViewModel.items]. */
class ItemsLoaderAction(val viewModel: MainViewModel) {
    init {
        // Constructing this starts the ordering-days load.
        viewModel.viewModelScope.launch { ServerTimeLoader(viewModel).load() }
    }
}

/** Publishes whether the store is open, with the session's status text. */
class StoreStateLoaderAction(val viewModel: MainViewModel) {
    init {
        // The view model's repository is the checkout session itself.
        val session: CheckoutSession = viewModel.repository
        // == true makes a missing storeOpen count as closed.
        viewModel.publishStoreState(StoreState(session.checkoutSettings.storeOpen == true, session.getStatusMessage()))
    }
}
