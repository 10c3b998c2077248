package app.actions

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.event.Event

/**
 * The main activity's shared model, scoped to the activity so all its screens see one instance.
 * Its jobs (Set...Job, ShowDialogJob, SubmitAddressJob) post here what the activity acts on once.
 */
class AddressRouter(application: Application) : AndroidViewModel(application) {
    /**
     * Each value is wrapped in Event so an observer acts on it once, even after subscribing again.
     */
    @JvmField val textEvent = MutableLiveData<Event<String?>>()
    @JvmField val codeEvent = MutableLiveData<Event<String?>>()
    @JvmField val nameEvent = MutableLiveData<Event<String?>>()
    @JvmField val enabledEvent = MutableLiveData<Event<Boolean>>()
    @JvmField val loadingEvent = MutableLiveData<Event<Boolean>>()
    @JvmField val flagOneEvent = MutableLiveData<Event<Boolean>>()
    @JvmField val flagTwoEvent = MutableLiveData<Event<Boolean>>()
    @JvmField val flagThreeEvent = MutableLiveData<Event<Boolean>>()
    @JvmField val flagFourEvent = MutableLiveData<Event<Boolean>>()
    @JvmField val flagFiveEvent = MutableLiveData<Event<Boolean>>()
    @JvmField val flagSixEvent = MutableLiveData<Event<Boolean>>()
    @JvmField val entryEvent = MutableLiveData<Event<Any?>>()
    @JvmField val itemEvent = MutableLiveData<Event<Any?>>()
    @JvmField val dialogEvent = MutableLiveData<Event<Any?>>()
    @JvmField val addressEnabledEvent = MutableLiveData<Event<Any?>>()
    @JvmField val submitAddressEvent = MutableLiveData<Event<Any?>>()
    @JvmField val label = MutableLiveData<String?>()
    @JvmField val selection = MutableLiveData<Any?>()

    /** Reloads: posts the loading event, as RefreshCoroutine's SetLoadingJob does. */
    fun reload() = loadingEvent.setValue(Event(true))

    /** Shows the loading indicator (the loading event), and hides it. */
    fun showLoading() = loadingEvent.setValue(Event(true))
    /**
     * Hiding sets false on the same event that reload and showLoading set true. setValue means
     * these must run on the main thread.
     */
    fun hideLoading() = loadingEvent.setValue(Event(false))

    /** Clears the label and the selection. */
    fun reset() {
        // Both are cleared with setValue, so reset must run on the main thread.
        label.value = null
        selection.value = null
    }

    /** An empty text handed on to the screen (MainActivityCallback kind 3). */
    @JvmField val events = MutableLiveData<Event<String>>()

    /** Puts [item] into the cart (MainActivityCallback kind 1, ScopedLambda kind 3). */
    fun addCartItem(item: app.models.CartItem) = app.cart.CartStore.getInstance(getApplication()).add(item)

    /** The menu search's text (page 9). */
    fun change(query: String) {
        // Only the label changes; the selection stays as it is.
        label.value = query
    }
}
