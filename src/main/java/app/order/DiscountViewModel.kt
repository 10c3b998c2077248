package app.order

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.cart.CartStore
import app.checkout3.CheckoutSession
import app.data.stock.StockCache
import app.models.CartItem
import app.models.Discount2
import app.models.OrderResponse
import app.event.Event
import app.repository.OrderRepository

/** The discounted items' model (factory kind 25): the discounts offered and the one chosen, against the cart. */
class DiscountViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Every lateinit here must be set after construction and before first use; reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var repository: OrderRepository
    lateinit var cartStore: CartStore
    lateinit var stockCache: StockCache
    lateinit var sessionManager: CheckoutSession
    lateinit var _discounts: MutableLiveData<List<Discount2>>
    lateinit var discounts: LiveData<List<Discount2>>
    lateinit var _selectedDiscount: MutableLiveData<Discount2?>
    lateinit var selectedDiscount: LiveData<Discount2?>
    lateinit var message: MutableLiveData<String?>
    /** The order the checkout just placed, which the confirmation sheet shows. */
    val orderStatus: MutableLiveData<OrderResponse?> by lazy { MutableLiveData(sessionManager.placedOrder) }
    /** Messages for the confirmation sheet. */
    val events = MutableLiveData<Event<String?>>()

    /** The session's coupon is the chosen discount, seen again after each cart change. */
    override fun onItemsChanged(list: ArrayList<CartItem>?) {
        // postValue lets this callback arrive on any thread; the chosen coupon reaches observers
        // later, on the main thread.
        _selectedDiscount.postValue(sessionManager.coupon)
    }

    /**
     * Unhooks from the cart store so it stops calling a cleared model.
     */
    override fun onCleared() {
        super.onCleared()
        cartStore.removeListener(this)
    }
}
