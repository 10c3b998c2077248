package app.home

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.cart.CartStore
import app.event.Event
import app.data.stock.StockCache
import app.models.CartItem
import app.models.ServiceConfig
import app.repository.AppRepository
import app.resource.Resource
import app.resource.Status
import com.braronia.app.core.data.fetch.ApiResponse
import com.braronia.app.core.data.fetch.ApiSuccessResponse
import com.braronia.app.core.models.ApiLocation
import com.braronia.app.core.models.Category
import com.braronia.app.core.models.Item
import com.braronia.app.core.models.Location
import com.braronia.app.core.models.StoreSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import models.LocationItem
import kotlin.coroutines.resume

/** The stock's state under the name LoadStockCoroutine uses (ModifierViewModel's own stateLiveData is another value). */
internal val LocationViewModel2.stateLiveData get() = stockState

/**
 * The home screen's model of the current location: the locations to choose from, the menus of the
 * chosen one, the menu in use (MenuLoader) with its settings (StoreSettingsLoader) and categories.
 */
open class LocationViewModel2(application: Application, val appRepository: AppRepository) : BaseViewModel(application) {
    constructor(application: Application) : this(application, AppRepository(application))

    val currentLocation: LiveData<Location?> = appRepository.observeCurrentLocation()
    val locations: LiveData<List<Location>> = appRepository.observeEnabledLocations()
    val settingsManager = StoreSettingsManager()

    val menus: LiveData<Resource<List<ServiceConfig>>> = currentLocation.switchMap { location ->
        liveData {
            // Loading comes first so the menu, its settings and categories below see the change at
            // once.
            emit(Resource.loading())
            // switchMap drops the previous location's load when the location changes; a null
            // location passes a null uuid.
            emit(Resource.success(withContext(Dispatchers.IO) { appRepository.storeDao.getMenus(location?.uuid) }))
        }
    }
    val currentMenu: LiveData<Resource<ServiceConfig>> = menus.switchMap { state ->
        liveData { MenuLoader(state, application, this@LocationViewModel2).load(this) }
    }
    val storeSettings: LiveData<Resource<StoreSettings>> = currentMenu.switchMap { state ->
        liveData { StoreSettingsLoader(state, application, this@LocationViewModel2).load(this) }
    }
    val categories: LiveData<Resource<Pair<ArrayList<Category>?, Boolean>>> = currentMenu.switchMap { state ->
        liveData {
            // Non-success states go down without data, keeping the menu's status and message.
            if (state.status == Status.SUCCESS) emit(appRepository.fetchCategories(state.data))
            else emit(Resource(state.status, null, state.message))
        }
    }

    /** Loads the locations (GET ba/locations) and saves them with their menus. */
    suspend fun refreshLocation() {
        // observeForever must be called on the main thread.
        val locations = withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { continuation ->
                val response = appRepository.apiService.getLocations()
                response.observeForever(object : Observer<ApiResponse<LocationItem>> {
                    override fun onChanged(value: ApiResponse<LocationItem>) {
                        // Removed on the first value so the continuation resumes once; a second
                        // resume would throw.
                        response.removeObserver(this)
                        // A failed or empty response gives null, and then the saved locations are
                        // left as they are.
                        continuation.resume((value as? ApiSuccessResponse)?.body?.locations)
                    }
                })
            }
        }
        locations?.let { appRepository.fetchLocations(it) }
    }

    /** Makes [location] the current one; the menus, settings and categories follow it. */
    fun setCurrentLocation(location: ApiLocation) {
        // Runs in viewModelScope, so it is cancelled if the model is cleared first.
        viewModelScope.launch { appRepository.setCurrentLocation(location) }
    }

    val selectedItem = MutableLiveData<CartItem>()

    /** The stock and custom hours of the current location, loaded with the menu's settings. */
    val stockCache: StockCache = StockCache.getInstance(application)

    fun fetchStock() {
        viewModelScope.launch { LoadStockCoroutine(this@LocationViewModel2).run() }
    }

    /** The stock of the current location, asked of the server (GET stock). */
    suspend fun loadStock() = appRepository.fetchStockData()

    /** Where LoadStockCoroutine reports the stock's loading (code 3); [stateLiveData] to it. */
    val stockState = MutableLiveData<Resource<String>>()

    /** The stock left of an item, asked of the server. */
    suspend fun getItemStock(uuid: String): Long? = appRepository.fetchStockElement(uuid).getOrNull()?.stock

    /** The cart, and whether it already holds every unit of [uuid] left in stock. */
    val db: CartStore = CartStore.getInstance(application)

    fun isReady(cartItem: CartItem?, uuid: String): Boolean {
        val left = stockCache.get(uuid) ?: return false
        // No cart line counts as 0; an uncached uuid is never ready. With 2 left, a line of 2 is
        // ready.
        return (cartItem?.quantity ?: 0) >= left
    }

    /** An item picked is checked (ItemStockCheckCoroutine); an item that may be ordered goes to [itemStore]. */
    val groupEvent: LiveData<Event<Resource<CartItem?>>> = selectedItem.switchMap { item ->
        liveData { ItemStockCheckCoroutine(item, application, this@LocationViewModel2)(this) }
    }
    val itemStore = ItemStore()

    /** The menu search: [searchQuery] runs ItemLoadCoroutine, [liveItems] holds the items found. */
    val searchQuery = MutableLiveData<String?>()
    val liveItems: LiveData<Resource<Pair<List<Item>?, Boolean>>?> = searchQuery.switchMap { query ->
        liveData { ItemLoadCoroutine(query, liveItems.value, this@LocationViewModel2)(this) }
    }

    /** The featured items of the menu in use, once its settings are known. */
    val featuredItems: LiveData<Resource<Pair<ArrayList<Item>?, Boolean>>> = storeSettings.switchMap { state ->
        liveData {
            // Non-success states go down without data, keeping the settings' status and message.
            if (state.status == Status.SUCCESS) emit(appRepository.fetchAvailableItems())
            else emit(Resource(state.status, null, state.message))
        }
    }

    /** The category opened, whether the last one opened was another, and its items. */
    var currentCategory: Category? = null
    val categoryChanged = MutableLiveData<Boolean>()
    var pendingCategoryItems: List<CategoryTab> = ArrayList()
    var selectedTabPosition = 0
    val categoryTabs = MutableLiveData<Resource<Pair<List<CategoryTab>, Int>>>()
    val liveCategoryItems: LiveData<Resource<Any?>> = categoryChanged.switchMap { refresh ->
        liveData { CategoryItemsLoader(categoryTabs.value, this@LocationViewModel2, refresh, appRepository, application).load(this) }
    }
    var items: List<Item>? = null
    var hasMore = true
    val liveError = MutableLiveData<String>()

    /** Keeps the items last shown as the pending ones, shown again while [category] stays open. */
    suspend fun loadCategory(category: Category) {
        // Only when the same category opens again; another category leaves the pending items as
        // they were, and null items give an empty list.
        if (currentCategory?.uuid == category.uuid) pendingCategoryItems = items ?: ArrayList()
    }

    /** The repository of the locations' menus (syncLocation marks the current one there), and the menu made current. */
    val locationRepository: AppRepository get() = appRepository
    val configRepository = ConfigStore()
}

/** Keeps the menu made current (syncLocation). */
class ConfigStore {
    val config = MutableLiveData<ServiceConfig>()

    /**
     * postValue may be called from any thread; values posted before the main thread runs collapse
     * into the last one.
     */
    fun save(value: ServiceConfig) = config.postValue(value)
}

/** The items of the open category, kept while it stays open. */
typealias CategoryTab = Item

/** The item whose details were fetched last, for its page to show. */
class ItemStore {
    val item = MutableLiveData<CartItem>()

    fun save(value: CartItem) = item.postValue(value)
}

/** The cart line of an item. */
fun CartStore.findItem(uuid: String): CartItem? = items.firstOrNull { it.uuid == uuid }

/** Keeps what was chosen with the item (quantity, instructions, label) on its fetched details. */
fun CartItem.copyFrom(item: CartItem) {
    // Only these three fields are carried over; the rest stays as fetched.
    quantity = item.quantity
    instructions = item.instructions
    label = item.label
}

/** Keeps the settings of the menu in use. */
class StoreSettingsManager {
    var settings: StoreSettings? = null

    fun upsertEntity(value: StoreSettings) {
        settings = value
    }
}
