package app.cart.ui

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.actions.BaseViewModel
import app.cart.CartStore
import app.data.stock.StockCache
import app.models.CartItem
import app.models.DiscountedItem
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import repository.AccountRepository
import app.repository.AppRepository
import app.resource.Resource
import com.braronia.app.core.models.StockData

/**
 * The cart screen's model: the items of the local cart store and the changes made to them. The
 * factory (kind 0) sets the store and the live data and registers the model with the store.
 */
class CartViewModel(application: Application) : BaseViewModel(application) {
    /**
     * These lateinit fields throw UninitializedPropertyAccessException if read before the factory
     * sets them.
     */
    lateinit var repository: AppRepository
    lateinit var cartStore: CartStore
    lateinit var stockCache: StockCache
    lateinit var state: MutableLiveData<Resource<*>>
    lateinit var _cartItems: MutableLiveData<ArrayList<CartItem>?>
    lateinit var cartItems: MutableLiveData<ArrayList<CartItem>?>
    /** The cart's total in cents, after each change. */
    lateinit var _totals: MutableLiveData<Long>
    lateinit var totals: MutableLiveData<Long>
    lateinit var summaryText: LiveData<String>
    override val messages = MutableLiveData<String>()
    /** The items checked before checkout, with whether the cart may go on. */
    val validation = MutableLiveData<Pair<ArrayList<CartItem>, Boolean>>()

    /** The number of units in the cart. */
    val summary: LiveData<Int> by lazy { _cartItems.map { list -> list?.sumOf { it.quantity } ?: 0 } }

    /** The cart and its total after each change (the items sheet redraws on it). */
    val cartState: LiveData<Pair<ArrayList<CartItem>?, Long>> by lazy { _cartItems.map { it to cartStore.getCartTotal() } }

    /** The result of taking a discounted item (checkoutCoroutine), under the names its callers use. */
    val liveData get() = state
    /**
     * cartEvents and liveData both return state, so all three names observe one source.
     */
    val cartEvents: LiveData<Resource<*>> get() = state
    /**
     * Created on first use and kept for the model's life.
     */
    val accountRepository by lazy { AccountRepository(application) }

    /** True once restricted items may go with a discounted item; unset, a restricted item in the cart refuses it. */
    val cartStatus = MutableLiveData<Boolean>()

    /** Whether the cart already holds the line of reward [key] (one order uses a reward once). */
    fun isCartLimited(key: String?): Boolean = key != null && cartStore.items.any { it.rewardUuid == key }

    /** Takes the discounted [item] into the cart at its reward price. */
    fun checkout(item: DiscountedItem) = viewModelScope.launch { checkoutCoroutine(this@CartViewModel, item) }

    /** Takes the line of reward [id] out of the cart. */
    fun removeById(id: String?) = cartStore.save(cartStore.items.filter { it.rewardUuid != id })

    /** Puts [item] in the cart (CartStore.add: to its line when it has no modifiers). */
    fun addToCart(item: CartItem) = cartStore.add(item)

    suspend fun addItem(position: Int, item: CartItem) = addItemCoroutine(this, item, position)

    suspend fun decrementItem(position: Int, item: CartItem) = decrementItemGuard(position, this, item)

    suspend fun removeItem(position: Int) = removeItemDispatch(this, position)

    /** Fetches the location's stock for [items] and shows the cart. */
    suspend fun loadStock(items: List<CartItem>) {
        // Stock is refetched only once the cache has loaded, and a failed fetch passes null to
        // updateStock. The items are shown either way, as a copy of the list.
        if (stockCache.isLoaded()) stockCache.updateStock(repository.fetchStockData().getOrNull() as StockData?)
        onItemsChanged(ArrayList(items))
    }

    /** Whether one more unit of [uuid] would exceed its stock; untracked items never run out. */
    fun isOutOfStock(uuid: String, restricted: Boolean): Boolean {
        // An item with no stock entry never runs out.
        val stock = stockCache.getStock(uuid) ?: return false
        // Uses >= because the question is one more unit. With stock 3 and 3 in the cart, this
        // returns true.
        return cartStore.quantityOf(uuid) >= stock
    }

    /** Every line of the cart within the stock of its item. */
    fun validate(): Boolean = cartStore.items.all { (stockCache.getStock(it.uuid) ?: Long.MAX_VALUE) >= cartStore.quantityOf(it.uuid) }

    /** Checks the cart against the stock before the checkout opens. */
    suspend fun checkout() = validateCartCoroutine(this, cartStore.getCartItems())

    override fun onItemsChanged(list: ArrayList<CartItem>?) {
        // postValue lets this run off the main thread. The total is read from the store when it is
        // posted.
        _cartItems.postValue(list)
        _totals.postValue(cartStore.getCartTotal())
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters from the store, so a cleared model gets no more changes.
        cartStore.removeListener(this)
    }
}

/** The cart store, under the name checkoutCoroutine uses. */
val CartViewModel.store: CartStore get() = cartStore
