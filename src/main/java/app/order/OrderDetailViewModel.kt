/*
 * Holds an order's summary as LiveData for the detail sheet: status, lines, fees, payment method,
 * discounts, balance and a formatted total, all taken from one FullOrder. Every LiveData is
 * lateinit and is only set by the secondary constructor. Reading them after building with the
 * primary constructor alone throws UninitializedPropertyAccessException. Cart and order-event
 * callbacks launch coroutines in viewModelScope that compute on Dispatchers.IO and assign the
 * result back on the main thread, so several refreshes can finish in any order.
 */
package app.order

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.cart.CartListener
import app.helpers.StringUtils.isPresent
import app.listeners.OrderEventListener
import app.models.CartItem
import app.repository.CheckoutRepository
import app.order.OrderProgress as OrderRepository
import app.resource.Result
import app.resource.Success
import app.util.CurrencyUtils
import com.braronia.app.core.models.Discount
import com.braronia.app.core.models.FullOrder
import com.braronia.app.core.models.LineItem
import java.math.BigDecimal
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OrderDetailViewModel(application: Application) : BaseViewModel(application),
    CartListener,
    OrderEventListener {
    /**
     * Holds the amount left after refunds. It stays empty until refreshBalance runs from onRefresh
     * or onItemsChanged.
     */
    lateinit var balance: MutableLiveData<Long>
    lateinit var orderStatus: MutableLiveData<OrderRepository.Status>
    lateinit var isLoading: MutableLiveData<Boolean>
    lateinit var lineItems: MutableLiveData<List<LineItem>>
    lateinit var subtotal: MutableLiveData<Long>
    lateinit var shippingFee: MutableLiveData<Long>
    lateinit var discounts: MutableLiveData<List<Discount>>
    lateinit var paymentMethod: MutableLiveData<String>
    lateinit var notes: MutableLiveData<List<String>>
    lateinit var statusMessage: MutableLiveData<Pair<String, String>>
    lateinit var couponTotal: MutableLiveData<Long>
    lateinit var hasDiscount: MutableLiveData<Boolean>
    /**
     * This is a display string, not a number: refreshTotal formats amount plus tip into it.
     */
    lateinit var total: MutableLiveData<String>
    lateinit var cartCount: MutableLiveData<Int>
    lateinit var order: FullOrder

    /**
     * The subtotal and total refreshes are separate coroutines; neither waits for the other.
     */
    override fun onSelectionChanged(pair: Pair<FullOrder, List<CartItem>>?) {
        viewModelScope.launch {
            subtotal.value = withContext(Dispatchers.IO) { loadAmount() }
        }
        refreshTotal()
    }

    override fun onResultChanged(result: Result<FullOrder>?) {
        viewModelScope.launch {
            val discountList: ArrayList<Discount>? = withContext(Dispatchers.IO) { loadDiscounts() }
            if (discountList != null) {
                for (discount in discountList) {
                    // Only discounts with a percentage get their amount rewritten from the order's
                    // amount; fixed-amount discounts keep theirs. toLong drops any fraction of the
                    // scaled percentage.
                    if (isPresent(discount.percentage)) {
                        discount.amount = CurrencyUtils.percentOf(
                            BigDecimal(discount.percentage!!).multiply(CurrencyUtils.SCALE)
                                .toLong(), order.amount ?: 0L)
                    }
                }
            }
            // It becomes null when the order carries no discount list.
            discounts.value = discountList
        }
        refreshTotal()
        viewModelScope.launch {
            couponTotal.value = withContext(Dispatchers.IO) { loadCouponTotal() }
        }
    }

    override fun onSuccess(success: Success<*>?) {
        refreshTotal()
    }

    override fun onRefresh() {
        refreshBalance()
        refreshTotal()
    }

    override fun onItemsChanged(list: ArrayList<CartItem>?) {
        refreshBalance()
        refreshTotal()
    }

    override fun onCartChanged(cartItems: ArrayList<CartItem>) {}

    override fun onCartCleared() {}

    fun refreshBalance() {
        viewModelScope.launch {
            balance.value = withContext(Dispatchers.IO) { loadBalance() }
        }
    }

    fun refreshTotal() {
        viewModelScope.launch {
            val value = withContext(Dispatchers.IO) { loadTotal() }
            total.value = CurrencyUtils.formatCurrency(value.toLong())
        }
    }

    lateinit var repository: CheckoutRepository

    /** The order's summary: its state, lines, fees, payment and discounts, from [order]. */
    constructor(application: Application, repository: CheckoutRepository, order: FullOrder) : this(application) {
        this.repository = repository
        this.order = order
        balance = MutableLiveData()
        // Starts from the passed-in order's status. The fragment overwrites it once the full order
        // loads.
        orderStatus = MutableLiveData(OrderRepository.Status.of(order))
        isLoading = MutableLiveData(false)
        lineItems = MutableLiveData(order.orderLines.orEmpty())
        subtotal = MutableLiveData()
        shippingFee = MutableLiveData(order.deliveryFee ?: 0L)
        discounts = MutableLiveData()
        // Prefers paymentMethodStr and falls back to paymentMethod; the value is null if both are.
        paymentMethod = MutableLiveData<String>().apply { value = order.paymentMethodStr ?: order.paymentMethod }
        notes = MutableLiveData()
        statusMessage = MutableLiveData()
        couponTotal = MutableLiveData()
        // True only if at least one discount exists; a null or empty list gives false.
        hasDiscount = MutableLiveData(!order.discounts.isNullOrEmpty())
        total = MutableLiveData()
        cartCount = MutableLiveData()
    }

    /**
     * A missing amount counts as 0 here and in the methods below.
     */
    fun loadAmount(): Long = order.amount ?: 0L

    fun loadDiscounts(): ArrayList<Discount>? = order.discounts

    /**
     * For example, discounts of 500, null and 250 sum to 750, since a missing amount counts as 0.
     */
    fun loadCouponTotal(): Long = order.discounts.orEmpty().sumOf { it.amount ?: 0L }

    /** What the order still stands at after refunds. */
    fun loadBalance(): Long = (order.amount ?: 0L) - (order.refundedAmount ?: 0L)

    /**
     * For example, an amount of 2000 with a tip of 300 gives 2300, and a missing tip gives 2000.
     */
    fun loadTotal(): Long = (order.amount ?: 0L) + (order.tipAmount ?: 0L)

}
