package app.checkout4

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.cart.CartStore
import app.data.stock.StockCache
import app.checkout3.CheckoutSession
import app.event.Event
import app.models.CartItem
import app.repository.AppRepository
import app.repository.CheckoutRepository
import com.braronia.app.core.models.Category

/**
 * MainActivity's view model: the repository, the shared checkout session and cart it works on,
 * and the state the helpers of this package post.
 */
class MainViewModel(app: Application) : BaseViewModel(app) {
    /** As the view-model factory builds it (kind 24): the model keeps its own repository. */
    constructor(app: Application, repository: CheckoutRepository) : this(app)

    val accountRepository = AppRepository(app)
    val repository = CheckoutRepository(app)
    val checkoutSession: CheckoutSession = CheckoutSession.getInstance(app)
    val cartStore: CartStore = CartStore.getInstance(app)
    val stockCache: StockCache = StockCache.getInstance(app)

    /** Set while the screen wants a location; with no location known LocationFlagUpdater raises its flag. */
    val _locationFlag = MutableLiveData<Boolean>()

    /** The FAQ text of the app settings (WalletBalanceLoader). */
    val walletBalance = MutableLiveData<String>()

    /** A cart item found by name (emitFoundItem). */
    val itemEvents = MutableLiveData<Event<CartItem>>()

    /** Set when the empty cart's button asks for the menu; MainActivity shows the home page. */
    val menuRequest = MutableLiveData<Event<Boolean>>()

    fun openMenu() = menuRequest.setValue(Event(true))

    /** Takes [item] out of the cart. */
    fun removeItem(item: CartItem) = cartStore.save(cartStore.items.filter { it !== item })

    /** The category picked on the home page, opened by the category page. */
    var selectedCategory: Category? = null
}
