/*
 * Keeps a delivery estimate for the cart current. Every listener callback from the checkout
 * session and the cart store calls refresh, and so does the second init block. Each refresh
 * fetches an estimate in viewModelScope and posts the resulting Resource to estimateData. The init
 * blocks run in order: they register this as a listener, then refresh, then load cart items off
 * the main thread. onCleared removes both listeners, and the remaining LiveData fields are there
 * for views to observe, several under a second name.
 */
package app.cart

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.checkout3.CheckoutSession
import app.checkout3.ChangeDeliveryTimeError
import app.checkout3.DeliveryTimeError
import app.checkout3.ErrorResult
import app.checkout3.MinAmountError
import app.checkout3.SuccessResult
import app.checkout3.ZoneError
import app.checkout3.AddressActionResult
import app.util.StringUtils
import app.repository.CheckoutRepository
import app.resource.Result
import app.resource.Resource
import app.resource.Status
import app.resource.Success
import app.store.CartListener
import com.braronia.app.core.models.ApiLocation
import androidx.lifecycle.map
import app.models.CartItem
import com.braronia.app.core.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import com.braronia.app.R

class CartViewModel(ap: Application, private val cartRepo: CheckoutRepository) : BaseViewModel(ap), CartListener {

    override fun onUserChanged(user: User?) {
        refresh()
    }

    override fun onItemsChanged(list: ArrayList<CartItem>?) {
        refresh()

    }

    private val estimateStore = CheckoutSession.getInstance(app)
    private val locationTracker = CartStore.getInstance(app)
    /**
     * Set by loadCartItems to whether the repository returned any items for the cart; it stays
     * false when there is no cart id.
     */
    var isRefreshing = false

    override fun onCartUpdated(cartItems: ArrayList<Any?>) {

    }

    /**
     * Returns success with null when not in delivery mode or when the last estimate is recent;
     * otherwise it asks the repository to check the delivery zone. Each failure path clears the
     * service fee, and those after the address check also clear the saved address and notify
     * delivery listeners.
     */
    private suspend fun fetchEstimate(): Resource<AddressActionResult?> {
        if (estimateStore.isDelivery) {
            // A missing estimate counts as timestamp 0, so the age check always passes; e.g. an
            // estimate taken 200000 ms ago is reused and one 400000 ms old is fetched again.
            val timestamp = estimateStore.lastEstimate?.timestamp ?: 0L
            // Only request a new estimate once the last one is older than five minutes
            if (System.currentTimeMillis() - timestamp > 300000) {
                val timeText = estimateStore.scheduledTimeText
                val address = estimateStore.address

                if (address == null) {
                    estimateStore.updateServiceFee(null)
                    return Resource(Status.ERROR, ZoneError(null), app.getString(R.string.delivery_address_required))
                }

                val location: ApiLocation? = cartRepo.getCurrentLocation()
                val uuid = location?.uuid
                // Without a current location id the zone check cannot run, so the saved address is
                // cleared and delivery listeners are told before an error is returned.
                if (uuid == null) {
                    estimateStore.updateServiceFee(null)
                    estimateStore.address = null
                    estimateStore.notifyDeliveryChanged()
                    return Resource(Status.ERROR, ErrorResult(null), app.getString(R.string.delivery_address_required))
                }

                val estimateBody = address.getEstimateBody(estimateStore.cartStore.getCartItems(), timeText)
                val hasOpeningHours = estimateStore.hasOpeningHours()
                val instructions = estimateStore.specialInstructionsText
                val result = cartRepo.checkDeliveryZone(uuid, estimateBody, hasOpeningHours, instructions ?: "")
                // The checked address is attached to the result on every outcome, so the error
                // Resource returned below still carries it.
                result.address = address

                if (result is SuccessResult) {
                    estimateStore.updateServiceFee(result.data)
                    return Resource.success(result)
                }

                estimateStore.updateServiceFee(null)
                estimateStore.address = null
                estimateStore.notifyDeliveryChanged()
                // The when must cover every result type to compile as an expression; its
                // SuccessResult branch is never reached because that case returned above.
                val message = when (result) {
                    is SuccessResult -> null
                    is MinAmountError -> result.message
                    is DeliveryTimeError -> result.message
                    is ChangeDeliveryTimeError -> result.message
                    is ZoneError -> result.message
                    is ErrorResult -> result.message
                }
                return Resource(Status.ERROR, result, message)
            }
        }

        return Resource.success(null)

    }

    override fun onPointsChanged(result: Success<Pair<Int, Long>>) {
        refresh()
    }

    override fun onDeliveryChanged(pair: Pair<*, *>) {
        refresh()
    }

    val pendingItems = MutableLiveData<ArrayList<Any?>>()
    /**
     * The same instance as pendingItems, not a copy; the other Live-suffixed fields below are
     * aliased the same way.
     */
    val pendingItemsLive = pendingItems

    val addressData = MutableLiveData<Any?>()
    val addressDataLive = addressData
    val estimateData = MutableLiveData<Any?>()
    val estimateDataLive = estimateData
    val shippingData = MutableLiveData<Any?>()
    val errorData = MutableLiveData<Any?>()
    val errorDataLive = errorData
    val loadingData = MutableLiveData<Boolean>()
    val summaryData = MutableLiveData<Any?>()
    val summaryDataLive = summaryData

    // The checkout activity's names for the values above, and the values only it observes
    val checkoutError get() = errorDataLive
    val shippingMethods get() = shippingData
    /**
     * Reads cartLiveData through a getter because that property is declared further down and would
     * still be null if it were copied at this point.
     */
    val cart get() = cartLiveData
    val selectedShippingMethod = MutableLiveData<Any?>()
    val checkoutStatus = MutableLiveData<Any?>()
    val rebuyResult = MutableLiveData<Any?>()
    val productUpdate = MutableLiveData<Any?>()
    val events = MutableLiveData<Any?>()
    val startCheckout = MutableLiveData<Any?>()
    val firstInstall = MutableLiveData<Any?>()

    /**
     * Reads the cart id and the items on the IO dispatcher; a null cart id returns early and
     * leaves isRefreshing unchanged.
     */
    private suspend fun loadCartItems() {
        val cartId = withContext(Dispatchers.IO) {
            cartRepo.getCartId()
        } ?: return

        val items = withContext(Dispatchers.IO) {
            cartRepo.getItems(cartId)
        }

        isRefreshing = StringUtils.hasItems(items)

    }

    override fun onResult(input: Result<*>) {
        refresh()
    }

    /**
     * Listener registration comes before the first refresh; onCleared removes both registrations.
     */
    init {
        estimateStore.addListener(this)
        locationTracker.addListener(this)
    }

    val cartFlow = cartRepo.observeCart()

    /**
     * Runs after estimateData is initialized, since refresh posts to it.
     */
    init {
        refresh()
    }

    /**
     * An identity map over the repository's cart LiveData, giving a separate LiveData that emits
     * the same values.
     */
    val cartLiveData = cartFlow.map { it }

    init {
        viewModelScope.launch {
            loadCartItems()

        }
    }

    /**
     * Each call launches its own coroutine, so overlapping calls can run fetchEstimate more than
     * once; postValue keeps only the latest value if several arrive before the main thread handles
     * them.
     */
    fun refresh() {
        viewModelScope.launch {
            estimateData.postValue(fetchEstimate())
        }
    }

    override fun onCleared() {
        super.onCleared()
        estimateStore.removeListener(this)
        locationTracker.removeListener(this)
    }
}
