package app.home

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import app.checkout3.CheckoutSession
import app.event.Event
import app.models.OrderType
import app.models.PromoBanner
import app.repository.AppRepository
import app.resource.Status
import com.braronia.app.core.models.Modifier

/** The menu's model shared by the home, items and modifier screens: the location's menu and its search. */
open class ItemsViewModel(application: Application, appRepository: AppRepository) :
    LocationViewModel2(application, appRepository) {
    constructor(application: Application) : this(application, AppRepository(application))

    /** Runs the searches of the menu. */
    val syncer = MenuSearch(searchQuery)

    /** The modifiers shown for the item picked. */
    val itemsLiveData = MutableLiveData<List<Modifier>>()
    val itemsState: LiveData<List<Modifier>> get() = itemsLiveData

    /** The home page's sources: the menu's settings and whether they load, the location, messages. */
    val store get() = storeSettings
    /**
     * True while the settings load, false once they succeed or fail.
     */
    val storeStatus: LiveData<Boolean> = storeSettings.map { it.status == Status.LOADING }
    val selectedLocation get() = currentLocation
    val message = MutableLiveData<Event<String>>()
    val errorMessage get() = liveError
    val banner = MutableLiveData<PromoBanner?>()

    /** Whether there are locations to choose from, and how the order is received (OrderType.PICKUP or DELIVERY). */
    val orderType: LiveData<Pair<Boolean, Int>> = locations.map {
        // The delivery flag is read only when the locations change, not when the session does;
        // equal pairs in a row are dropped.
        Pair(it.size > 1, if (CheckoutSession.getInstance(application).isDelivery) OrderType.DELIVERY else OrderType.PICKUP)
    }.distinctUntilChanged()

    /** Forgets the category opened. */
    fun clearSelection() {
        currentCategory = null
    }

    /** Told when the cart changes. */
    open fun onCartChanged(cartItems: ArrayList<Modifier>) {}

    /** Lets go of what the model listens to. */
    open fun release() {}

    /** Whether [quantity] of [uuid] takes every unit left in stock (none may be added then). */
    fun isQuantityAvailable(quantity: Int, uuid: String?): Boolean {
        // An item missing from the stock cache counts as not used up.
        val left = stockCache.get(uuid) ?: return false
        // With 3 left, quantity 3 gives true and quantity 2 gives false.
        return quantity >= left
    }

    /** Loads the menu's available items ahead (preload), kept as the items shown. */
    suspend fun preloadItems(app: Application) {
        // A fetch with no data keeps the previous items.
        appRepository.fetchAvailableItems().data?.first?.let { items = it }
    }
}

/** A search asked for goes to the query the found items follow. */
class MenuSearch(private val query: MutableLiveData<String?>) {
    fun search(text: String) {
        query.value = text
    }
}

