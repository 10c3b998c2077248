package info

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.cart.CartStore
import app.checkout3.CheckoutSession

/**
 * InfoActivity's model (the cart factory's kind 4): the toolbar title of the shown settings page;
 * the factory sets the session and the cart and registers the model with both.
 */
class InfoViewModel(application: Application) : BaseViewModel(application) {
    /**
     * The factory must set both before the model is cleared; onCleared reads them, and an unset
     * lateinit throws.
     */
    lateinit var sessionManager: CheckoutSession
    lateinit var cartStore: CartStore
    val title = MutableLiveData<String?>()
    // The toolbar's subtitle (InfoActivity)
    val status = MutableLiveData<Any?>()

    override fun onCleared() {
        super.onCleared()
        // Unregisters from both, so the session and the cart stop calling a cleared model.
        sessionManager.removeListener(this)
        cartStore.removeListener(this)
    }
}
