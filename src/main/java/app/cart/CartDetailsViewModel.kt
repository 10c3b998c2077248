/*
 * Publishes the cart's items and the checkout session's totals, discount and points through paired
 * LiveData fields: a mutable one written here and a read-only one exposed. The lateinit fields
 * must be set from outside before use. The collect functions and the listener callbacks lead into
 * the update functions, which post current values, so they can run on any thread. On clearing,
 * this model is removed from the session's, cart's and points calculator's listener lists.
 */
package app.cart

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.checkout3.CheckoutSession
import app.loyalty.PointsCalculator
import app.models.CartItem
import app.repository.CheckoutRepository
import app.resource.Success

/**
 * The cart's details at checkout (factory kind 2): its items and the session's subtotal, tax,
 * discount, total and points, posted again on each cart, session or points change.
 */
class CartDetailsViewModel(application: Application) : BaseViewModel(application) {
    lateinit var repository: CheckoutRepository
    lateinit var sessionManager: CheckoutSession
    lateinit var pointsCalculator: PointsCalculator
    lateinit var cartStore: CartStore
    lateinit var _items: MutableLiveData<ArrayList<CartItem>>
    lateinit var items: LiveData<ArrayList<CartItem>>
    lateinit var _subtotal: MutableLiveData<Long>
    lateinit var subtotal: LiveData<Long>
    lateinit var _tax: MutableLiveData<Long>
    lateinit var tax: LiveData<Long>
    lateinit var _total: MutableLiveData<Long>
    lateinit var total: LiveData<Long>
    lateinit var _discount: MutableLiveData<Long>
    lateinit var discount: LiveData<Long>
    lateinit var _points: MutableLiveData<Int>
    lateinit var points: LiveData<Int>
    lateinit var _loading: MutableLiveData<Boolean>
    override var loading: LiveData<Boolean>? = null
    lateinit var _error: MutableLiveData<String?>
    lateinit var error: LiveData<String?>

    suspend fun collectCart() = updateItems()
    suspend fun collectPoints() = updatePoints()
    suspend fun collectSession() = updateTotals()
    suspend fun collectTotals() = updateTotals()
    /**
     * The discount is posted only here, not by updateTotals, so a cart change leaves it as it was
     * last collected.
     */
    suspend fun collectDiscounts() = _discount.postValue(sessionManager.getCouponDiscount())

    fun updateItems() = _items.postValue(cartStore.getCartItems())

    fun updateTotals() {
        _subtotal.postValue(sessionManager.subtotal)
        _tax.postValue(sessionManager.taxAmount)
        _total.postValue(sessionManager.grandTotal)
    }

    /**
     * A null maximum from the calculator is posted as 0.
     */
    fun updatePoints() = _points.postValue(pointsCalculator.getMaxPoints() ?: 0)

    /**
     * A cart change moves the subtotal, tax and total as well, so both the items and the totals
     * are posted again.
     */
    override fun onItemsChanged(list: ArrayList<CartItem>?) {
        updateItems()
        updateTotals()
    }

    override fun onPointsChanged(result: Success<Pair<Int, Long>>) = updatePoints()

    /**
     * All three of these lateinit fields must have been set, or removeListener throws
     * UninitializedPropertyAccessException.
     */
    override fun onCleared() {
        super.onCleared()
        sessionManager.removeListener(this)
        cartStore.removeListener(this)
        pointsCalculator.removeListener(this)
    }
}
