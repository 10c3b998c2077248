package app.cart

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.models.CartItem
import app.util.CurrencyUtils
import com.braronia.app.core.models.ApiLocation
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The local cart: the items chosen, their total in cents, and the view models told of each
 * change. One per app.
 */
class CartStore private constructor() {
    /**
     * items is open to change from outside, but only the methods here tell the listeners.
     */
    val items = ArrayList<CartItem>()
    /**
     * Listeners are held until they remove themselves; each view model does so in onCleared.
     */
    private val listeners = ArrayList<BaseViewModel>()

    /** The items after each change. */
    val liveItems = MutableLiveData<ArrayList<CartItem>>()

    /** Each location's tax rate in percent, by uuid, as the server lists the locations. */
    private val taxRates = HashMap<String, Double>()

    /** The current location's tax rate in percent. */
    var taxRate: Double = 0.0

    /** Keeps [location]'s tax rate; the current location's becomes [taxRate]. */
    fun keepTaxRate(location: ApiLocation, current: Boolean) {
        // A location without a rate counts as 0 percent.
        taxRates[location.uuid] = location.taxRate ?: 0.0
        // The rate was just put, so the lookup cannot be null.
        if (current) taxRate = taxRates[location.uuid]!!
    }

    /** The location with [uuid] became the current one: its tax rate applies. */
    fun useTaxRateOf(uuid: String) {
        // An unknown uuid sets 0 percent rather than keeping the previous rate.
        taxRate = taxRates[uuid] ?: 0.0
    }

    /**
     * A copy, so callers cannot change the cart through it.
     */
    fun getCartItems(): ArrayList<CartItem> = ArrayList(items)

    /** The sum of each line's price (the item's with its modifiers') times its quantity, in cents. */
    fun getCartTotal(): Long = items.sumOf { it.unitPrice() * it.quantity }

    fun totalAmount(): Long = getCartTotal()

    val subtotal: Long get() = getCartTotal()

    fun getTotal(): Long = getCartTotal()

    /** Tells the listeners of the items again (ItemsRefresher). */
    fun refresh() = notifyChanged()

    /**
     * All lines of the uuid count, with or without modifiers.
     */
    fun quantityOf(uuid: String?): Int = items.filter { it.uuid == uuid }.sumOf { it.quantity }

    /** Tax on the cart after [discounts], with the service and delivery fees, in cents. */
    fun calculateTax(discounts: Long, serviceFee: Long, deliveryFee: Long): Long {
        // Discounts never take the item part below 0, and the fees are taxed in full. A cart of
        // 1000 with 1500 off and fees of 200 and 300 is taxable on 500.
        val taxable = maxOf(getCartTotal() - discounts, 0L) + serviceFee + deliveryFee
        // At 8.25 percent, 500 gives 41.25, which rounds half-up to 41 cents.
        return BigDecimal(taxable).multiply(BigDecimal(taxRate))
            .divide(CurrencyUtils.HUNDRED, 0, RoundingMode.HALF_UP).toLong()
    }

    /** Takes [list] as the cart's items and tells the listeners. */
    fun save(list: List<CartItem>) {
        // The copy is taken before clearing, so a list that is, or is backed by, items is not
        // emptied first.
        if (list !== items) {
            val copy = ArrayList(list)
            items.clear()
            items.addAll(copy)
        }
        notifyChanged()
    }

    /**
     * Puts [item] in the cart: an item without modifiers adds its quantity to the line of that item
     * (one line an item, whose quantity the stock checks read), any other is a line of its own.
     */
    fun add(item: CartItem) {
        val line = items.firstOrNull { it.uuid == item.uuid && it.modifiers.isNullOrEmpty() && it.rewardUuid == null }
        // Lines with modifiers or a reward never merge. Adding 2 of a plain item to its plain line
        // of 1 gives one line of 3.
        if (line != null && item.modifiers.isNullOrEmpty() && item.rewardUuid == null) line.quantity += item.quantity else items.add(item)
        notifyChanged()
    }

    /** Puts [item] in the cart, in place of the line at [position] when [replace], else added; tells the listeners. */
    fun sync(item: CartItem, position: Int?, replace: Boolean) {
        // When replacing, position must lie within items, or an IndexOutOfBoundsException is
        // thrown.
        if (replace && position != null) items[position] = item else items.add(item)
        notifyChanged()
    }

    /** The store lives in memory and is ready once made: nothing to wait for (awaitCartReady). */
    suspend fun awaitReady() = Unit

    fun clear() {
        items.clear()
        notifyChanged()
    }

    fun notifyChanged() {
        val list = getCartItems()
        // postValue may be called from any thread; observers get the latest list on the main
        // thread.
        liveItems.postValue(list)
        // A copy of the listeners is walked, so one may add or remove listeners while being told.
        for (listener in ArrayList(listeners)) listener.onItemsChanged(list)
    }

    fun addListener(listener: BaseViewModel?) {
        // Null and repeated listeners are ignored, so each model is told once.
        if (listener != null && !listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: BaseViewModel?) {
        listeners.remove(listener)
    }

    companion object {
        @Volatile private var instance: CartStore? = null

        @JvmStatic
        fun getInstance(context: Context?): CartStore =
            instance ?: synchronized(this) { instance ?: CartStore().also { instance = it } }
    }
}
