package app.store.ui

import android.content.SharedPreferences
import app.checkout3.CheckoutSession

/** The ordering days the ordering-time screen lists. */
class ItemList(val days: List<String>)

/** The ordering times of the chosen day. */
class MessageList(val times: List<String>)

/** Whether the store takes orders now, and the text that tells it. */
class StoreState(val open: Boolean, val message: String)

/** What [MainViewModel] hears about the ordering days and times. */
interface StoreListener : SharedPreferences.OnSharedPreferenceChangeListener {
    fun onItemsChanged(items: ItemList?)
    fun onMessagesChanged(messages: MessageList?)
}

/** Starts the model's loads; each hands its result to the model's listener calls. */
class OrderLoaderAction(val viewModel: MainViewModel)
class ResetReviewCoroutine(val viewModel: MainViewModel)
class ItemsLoaderAction(val viewModel: MainViewModel)

/** Publishes whether the store is open, with the session's status text. */
class StoreStateLoaderAction(val viewModel: MainViewModel) {
    init {
        val session: CheckoutSession = viewModel.repository
        viewModel.publishStoreState(StoreState(session.checkoutSettings.storeOpen == true, session.getStatusMessage()))
    }
}
