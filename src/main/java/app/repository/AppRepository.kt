/*
 * Loads a merchant's locations, menus, categories, items, stock and settings from the backend and
 * keeps them in the local database, shared preferences and a per-menu item cache.
 * fetchGroupSettings is the setup entry point: it saves loyalty settings, rewards and app settings
 * to preferences, then hands the merchant's locations to fetchLocations. fetchLocations stores
 * them and calls fetchMenus to flag a current menu for each location. Most catalog calls then look
 * up the current location or current menu and query by its uuid, so they give empty, null or
 * failure results until those records exist. Results come back wrapped as Resource or Result, with
 * error text taken from the response or from string resources, and the preference readers parse
 * back the JSON written here.
 */
package app.repository

import cards.CardEntity
import repository.AccountRepository
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.braronia.app.R
import app.api.ApiFactory
import app.api.ApiService
import app.api.BackendHost
import app.data.dao.LocationMenuDao
import app.data.dao.MenuDao
import app.data.paging.ArticleRemoteMediator
import app.models.AppSettings
import models.Reward
import app.models.CartItem
import app.models.PointsConfig
import app.models.ServiceConfig
import app.models.PromoBanner
import app.data.points.AreaGeometry
import app.data.stock.StockCache as AvailabilityChecker
import app.resource.Failure
import app.resource.Resource
import app.resource.Result
import app.resource.Status
import app.resource.Success
import androidx.paging.PagingSource
import logging.Logger2
import app.util.StringUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.braronia.app.core.models.ApiLocation
import com.braronia.app.core.models.Category
import com.braronia.app.core.models.Item
import com.braronia.app.core.models.Location
import com.braronia.app.core.models.StockData
import com.braronia.app.core.models.StockElement
import com.braronia.app.core.models.StoreSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

/**
 * The two DAO fields are taken from database once, when the repository is constructed, and are
 * reused by every call below.
 */
open class AppRepository(context : Context) : AccountRepository(context) {
    @JvmField val storeDao: LocationMenuDao = database.locationMenuDao()
    @JvmField val menuDao: MenuDao = database.menuDao()
    val sessionStore: AreaGeometry = AreaGeometry.getInstance(context)
    /** Finds where the locations are (the location list orders them by distance). */
    val locationHelper by lazy { LocationHelper(context) }
    /**
     * A second API client built with default settings against a separate base URL passed through
     * BackendHost.url. Categories, store settings, menu search, featured items, single items and
     * category items go through it, while custom hours, stock and group settings use apiService.
     */
    val apiService2: ApiService =
        ApiFactory.createWithDefaults(baseUrl = BackendHost.url("https://api.shop.example/v2/public/"))


    /**
     * Writes the rewards as JSON under the rewards key. A null list stores a null string, which
     * SharedPreferences treats as removing the key, so getPurchaseReward then returns null. If
     * serialization throws, the method returns early and the previously stored value stays.
     */
    fun saveRewards(rewards: ArrayList<Reward>?) {
        val emptyVal = if (rewards == null) { null }
        else {
            try {
                // The TypeToken subclass keeps the ArrayList<Reward> element type at runtime, so
                // Gson serializes each Reward with its own fields.
                val stringVal = object : TypeToken<ArrayList<Reward>>() {}.type
                Gson().toJson(rewards, stringVal)
            } catch (e : Exception) {
                Logger2.logError(e)
                return
            }
        }

        try {
            // context is used through safe calls: if it is null, nothing is written and nothing is
            // logged. apply() commits the edit asynchronously.
            val sharedPreferences = context?.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)
            sharedPreferences?.edit()?.putString("rewards", emptyVal)?.apply()
        } catch (e : Exception) {
            Logger2.logError(e)
        }
    }

    /**
     * Saves the items under the current menu's location and uuid. When that menu has no
     * categories, it also saves them under every other menu of the same location and group that
     * has none. Example: current menu A and menu B in group g without categories, C in g with
     * categories, D in group h without categories: the list is saved for A and B only. Does
     * nothing when there is no current menu.
     */
    suspend fun updateMenus(menus: ArrayList<Item>?) {
        val loc = getCurrentMenu() ?: return

        ItemCacheUtils.saveItems(
            context, loc.locationId,
            loc.uuid, menus
        )

        // A menu with its own categories keeps its items to itself, so nothing is copied to
        // sibling menus.
        if (StringUtils.isNotEmpty(loc.categories)) {
            return
        }

        // the other menus of the same group that have no categories share these items
        val l = withContext(Dispatchers.IO) { storeDao.getMenus(loc.locationId) }
        val siblingMenus = l.filter { menu ->
            menu.uuid != loc.uuid && menu.groupId == loc.groupId && menu.categories.isNullOrEmpty()
        }
        val iterator1 = siblingMenus.iterator()
        while (iterator1.hasNext()) {
            val menu1 = iterator1.next()
            ItemCacheUtils.saveItems(context, menu1.locationId, menu1.uuid, menus)
        }
    }

    /**
     * Turns each API location into a Location, marks the one matching the stored current location,
     * and saves its menus through fetchMenus. Only afterwards are all locations written in one
     * call. It then settles the current location: if the stored one is not among the enabled
     * locations, it goes to setLocationIfMissing; if exactly one location is enabled, that one
     * becomes current.
     */
    suspend fun fetchLocations(locations: ArrayList<ApiLocation>) {

        val currentLocation = getCurrentLocation()
        val branches = ArrayList<Location>()
        for (locationApi in locations) {
            Logger2.logInfo(
                "location " + locationApi.name
                        + " enabled " + locationApi.enabled
            )
            // A location without menus still goes through fetchMenus, so saveMenus is called for
            // it with an empty list.
            val menus = locationApi.menus ?: ArrayList()
            val location = Location.fromApiLocation(locationApi)
            location.current = location.uuid == currentLocation?.uuid
            // CartStore gets each location's tax data and whether it is current, before the
            // locations are written to the database.
            app.cart.CartStore.getInstance(context).keepTaxRate(locationApi, location.current)
            branches.add(location)
            this.fetchMenus(locationApi.uuid, menus)
        }

        //save the locations
        withContext(Dispatchers.IO) { storeDao.saveLocations(branches) }

        // A null enabled flag counts as disabled here.
        val enabledLocations = branches.filter { location -> location.enabled == true }

        // singleOrNull also yields null when two enabled locations share the current uuid, and
        // that case is then handled like a missing current location.
        val defaultLocation = enabledLocations.singleOrNull { location ->
            location.uuid == currentLocation?.uuid
        }

        //set default if the current default has been deactivated or id does'nt match the current default
        //location after the update
        if (currentLocation != null && defaultLocation == null) {
            withContext(Dispatchers.IO) { storeDao.setLocationIfMissing(currentLocation) }
        }

        //set default incase its only one location
        if (enabledLocations.size == 1) setCurrentLocation(enabledLocations[0])
    }

    /**
     * Sets isAvailable on the menu whose uuid equals the stored current menu for the location, and
     * stamps every menu with the location uuid, or an empty string when it is null. If not exactly
     * one menu matches, the list is sorted by title and the first one is flagged as well. Example:
     * the stored menu is gone and the titles are Lunch and Breakfast: the list becomes Breakfast,
     * Lunch and Breakfast is flagged. The list is changed in place, saved, and returned as the
     * same ArrayList.
     */
    suspend fun fetchMenus(locationUuid: String?, menus: ArrayList<ServiceConfig>): Serializable {
        val currentMenu = withContext(Dispatchers.IO) { storeDao.getCurrentMenuFor(locationUuid) }
        for (menu in menus) {
            Logger2.logInfo(
                "Menu " + menu.uuid + " " + menu.title + " enabled " + menu.enabled
            )
            menu.isAvailable = menu.uuid == currentMenu?.uuid
            menu.locationId = locationUuid ?: ""
        }

        val inUseMenu = menus.singleOrNull { menu -> menu.isAvailable }
        if (inUseMenu == null) {
            if (menus.size > 1) {
                // A null title on the left compares as equal; a null title on the right is
                // compared as an empty string.
                menus.sortWith { m1, m2 -> m1.title?.compareTo(m2.title ?: "") ?: 0 }
            }
            menus.firstOrNull()?.isAvailable = true
        }

        withContext(Dispatchers.IO) {
            storeDao.saveMenus(locationUuid, menus)
        }

        return menus
    }

    /**
     * The old current location is read first because saveCurrentLocation receives both the old and
     * the new one. Only after the save does the cart switch to the new location's tax rate.
     */
    suspend fun setCurrentLocation(location: ApiLocation) {
        val currentLocation = getCurrentLocation()
        Logger2.logInfo("Current location " + currentLocation?.name)
        withContext(Dispatchers.IO) {
            storeDao.saveCurrentLocation(currentLocation, location)
        }
        app.cart.CartStore.getInstance(context).useTaxRateOf(location.uuid)
    }

    /** The current menu of the current location, or null. */
    suspend fun getCurrentMenu(): ServiceConfig? {
        val location = getCurrentLocation()
        return withContext(Dispatchers.IO) { LocationMenuDao.findCurrentMenu(storeDao, location?.uuid) }
    }

    /** The current menu of a location, or null (without a fallback). */
    suspend fun resolveCurrentMenuConfig(locationUuid: String?): ServiceConfig? =
        withContext(Dispatchers.IO) { ResolveByIdAction(this@AppRepository, locationUuid, null).invokeSuspend(Unit) as ServiceConfig? }

    /** The menu checkout works with: the current one of the current location, else its first by sort order. */
    suspend fun getServiceConfig(): ServiceConfig? {
        val locationUuid = getCurrentLocation()?.uuid
        return withContext(Dispatchers.IO) { EntryLookup(this@AppRepository, locationUuid, null).invokeSuspend(Unit) as ServiceConfig? }
    }

    /** Whether more than one location is enabled. */
    suspend fun hasMultipleLocations(): Boolean =
        withContext(Dispatchers.IO) { HasMultipleLocations(this@AppRepository, null).invokeSuspend(Unit) as Boolean }

    /** The current location. */
    suspend fun locationsAll(): Location? =
        withContext(Dispatchers.IO) { LocationsAll(this@AppRepository, null).invokeSuspend(Unit) as Location? }

    /** The current menu of a location, else its first by sort order (runs on the caller's thread). */
    fun loadServiceConfig(locationId: String?): ServiceConfig? = storeDao.getCurrentMenuFor(locationId)

    /**
     * Builds a new Pager on each call, with pages of 15. ArticleRemoteMediator fills the database
     * from apiService, and the paging source reads promo banners from it. The factory lambda
     * creates a new FeaturedArticlesQuery source each time, as Paging needs a fresh PagingSource
     * after every invalidation. remoteFetch goes to both the mediator and the query.
     */
    @OptIn(ExperimentalPagingApi::class)
    fun observeItems(remoteFetch: Boolean): Flow<PagingData<PromoBanner>> {
        return Pager(
            config = PagingConfig(15),
            remoteMediator = ArticleRemoteMediator(
                database, apiService,
                remoteFetch
            ),
            pagingSourceFactory = { @Suppress("UNCHECKED_CAST") (FeaturedArticlesQuery(this, remoteFetch)() as PagingSource<Int, PromoBanner>) }).flow
    }


    /**
     * Fetches the categories of the given menu and stamps each with the menu's location and uuid,
     * or empty strings when menu is null. The Boolean in the pair is storeDao.hasCategories(),
     * read after the HTTP call but before the body is checked. An HTTP error gives the server's
     * error message or a generic one, and an empty body gives the no-categories string. Exceptions
     * thrown by execute are not caught here.
     */
    suspend fun fetchCategories(menu: ServiceConfig?): Resource<Pair<ArrayList<Category>?, Boolean>> {
        val request = apiService2.getCategories(menu?.uuid)
        val apiCategory = withContext(Dispatchers.IO) { request.execute() }

        if (!apiCategory.isSuccessful) {
            val errMsg = StringUtils.errorMessage(apiCategory.errorBody()) ?: "Error"
            return Resource(Status.ERROR, null, errMsg)
        }

        val cacheEnabled = withContext(Dispatchers.IO) { storeDao.hasCategories() }
        val response = apiCategory.body()
            ?: return Resource(Status.ERROR, null, context.getString(R.string.no_categories_message))

        val list = response.categories

        list?.forEach {
            it.locationId = menu?.locationId ?: ""
            it.menuId = menu?.uuid ?: ""

            Logger2.logInfo("Cat: "  + it.name +
                    " available " + it.isAvailable +
                    " customHours " + it.customHours)
        }

        Logger2.logInfo("cats size " + list?.size)

        return Resource.success(Pair(list, cacheEnabled))
    }

    /**
     * On success, the requested menuId is written onto the settings before they are returned. A
     * missing body gives the menu-loading error string, and an HTTP error falls back to that same
     * string when the error body yields no message.
     */
    suspend fun fetchStoreSettings(menuId: String?): Resource<StoreSettings> {

        val request = apiService2.getStoreSettings(menuId)
        val settings = withContext(Dispatchers.IO) { request.execute() }

        if (settings.isSuccessful) {
            val response = settings.body()

            if (response != null) {
                response.menuId = menuId
                return Resource(Status.SUCCESS, response, null)
            }
            else {
                return Resource(Status.ERROR, null, context.getString(R.string.loading_menu_error_message))
            }
        }
        else {
            val errMsg = StringUtils.errorMessage(settings.errorBody()) ?:
                context.getString(R.string.loading_menu_error_message)
            return Resource(Status.ERROR, null, errMsg)
        }
    }

    /**
     * Reads items from the per-menu cache written by updateMenus. It returns an empty list when
     * there is no current menu, or when the current menu's cache is empty but the menu has its own
     * categories. Otherwise it takes the first sibling menu of the same location and group without
     * categories whose cache is not empty. That cache entry is read twice: once to test it and
     * once to return it.
     */
    suspend fun fetchMenuItems(): Serializable? {
        val menu = getCurrentMenu() ?: return ArrayList<Item>()
        val category =
            ItemCacheUtils.loadItems(context, menu.locationId, menu.uuid)

        // items already cached for the current menu
        if (StringUtils.isNotEmpty(category)) return category

        if (StringUtils.isNotEmpty(menu.categories)) {
            return ArrayList<Item>()
        }

        // otherwise take the cache of another menu of the same group without categories
        val menuList = withContext(Dispatchers.IO) { storeDao.getMenus(menu.locationId) }
        val menuCache = menuList.filter {
            it.uuid != menu.uuid && it.groupId == menu.groupId && it.categories.isNullOrEmpty()
        }.firstOrNull {
            StringUtils.isNotEmpty(ItemCacheUtils.loadItems(context, it.locationId, it.uuid))
        }

        return if (menuCache != null) ItemCacheUtils.loadItems(context,
            menuCache.locationId, menuCache.uuid)
        else ArrayList<Item>()
    }

    /**
     * Searches the current menu for menuKey through executeWithRetry, sending a null menu uuid
     * when there is no current menu. Non-empty results get availability applied before they are
     * returned, and an empty or missing list returns success with a null list. On an HTTP error
     * the Resource still carries the hasItems flag, while the other item fetchers return null
     * data.
     */
    suspend fun fetchStockItems(menuKey: String?): Resource<Pair<ArrayList<Item>?, Boolean>> {
        val menu = getCurrentMenu()
        val request = apiService2.searchMenu(menu?.uuid, menuKey)
        val response = executeWithRetry(request)
        val freeTierEnable = withContext(Dispatchers.IO) { storeDao.hasItems() }

        if (response.isSuccessful) {
            val category = response.body()?.items

            if (category != null && category.isNotEmpty()) {
                ItemHelper.applyAvailability(category, context)
                return Resource.success(Pair(category, freeTierEnable))
            }
            return Resource.success(Pair(null, freeTierEnable))
        }
        else {
            var errMsg = response.message()
            if (errMsg == null) errMsg = context.getString(R.string.items_error_message)
            return Resource(Status.ERROR, Pair(null, freeTierEnable), errMsg)
        }
    }

    /**
     * Asks apiService for the custom hours of the current location. With no current location, the
     * elvis return exits at once with the categories-loading error. An HTTP error returns the
     * parsed error body, which may be null. Any exception, including network errors from execute,
     * is logged and mapped to the same categories-loading error. A successful response may still
     * hold a null map.
     */
    suspend fun fetchCustomHours(): Result<HashMap<String, String>?> {
        return try {
            val locationUUID =
                getCurrentLocation()?.uuid
                    ?: return Failure(context.getString(R.string.loading_categories_error_message))

            val request = apiService.getCustomHours(locationUUID)

            Logger2.logInfo("Call get Customer Hours " + request.request().url)

            val items =
                withContext(Dispatchers.IO) { request.execute() }

            return if (items.isSuccessful) {
                val customHours = items.body()?.customHours
                Success(customHours)
            } else {
                Logger2.logInfo("statusCode " + items.code())
                val message = StringUtils.errorMessage(items.errorBody())
                Failure(
                    message
                )
            }
        } catch (e: Exception) {
            Logger2.logException(e)
            Failure(context.getString(R.string.loading_categories_error_message))
        }
    }

    fun observeEnabledLocations(): LiveData<List<Location>> {
        return storeDao.getEnabledLocations()
    }

    /**
     * Returns the current menu's featured items that are open now and not out of stock. With no
     * current menu, it returns success with null data rather than a pair.
     */
    suspend fun fetchAvailableItems(): Resource<Pair<ArrayList<Item>?, Boolean>> {
        val menu = getCurrentMenu() ?: return Resource.success(null)
        val request = apiService2.getFeaturedItems(menu.uuid)
        val response = executeWithRetry(request)
        val cacheEnabled = withContext(Dispatchers.IO) { storeDao.hasItems() }

        if (response.isSuccessful) {
            //load the singleton
            val checker = AvailabilityChecker.getInstance(context)
            // keep the items open right now and not out of stock
            val category = response.body()?.items?.filterTo(ArrayList()) { item ->
                if (!checker.isAvailableNow(item.customHours)) return@filterTo false
                // A null stock means the item has no stock entry, and such items are kept.
                // Example: stocks null, 0 and 3 keep the first and last items and drop the one
                // with 0; a negative count is dropped as well.
                val stock = checker.getStock(item.uuid)
                !(stock != null && stock <= 0L)
            }
            // When every item is filtered out, the list is reported as null, not as an empty list.
            return if (category != null && category.isNotEmpty()) Resource.success(Pair(category, cacheEnabled))
            else Resource.success(Pair(null, cacheEnabled))
        }
        else {
            val errMsg = response.message() ?: "Error"
            return Resource(Status.ERROR, null, errMsg)
        }
    }

    /**
     * A null or empty key fails before any lookup or request. With no current menu, the result is
     * success with null data. A successful response without a body is an error, and an HTTP error
     * uses the response message or the menu-load string.
     */
    suspend fun fetchMenuDetails(key: String?): Resource<CartItem> {
        if (key.isNullOrEmpty()) {
            return Resource(Status.ERROR, null, context.getString(R.string.menu_items_error_message))
        }

        val menu = getCurrentMenu() ?: return Resource.success(null)

        val request = apiService2.getMenuItem(menu.uuid, key)

        val value = executeWithRetry(request)

        if (value.isSuccessful) {
            val details = value.body()
            if (details != null) return Resource.success(details)
            else return Resource(
                Status.ERROR,
                null,
                context.getString(R.string.menu_items_error_message)
            )
        }
        else {
            var errMsg = value.message()
            if (errMsg == null) errMsg = context.getString(R.string.menu_load_error)
            return Resource(Status.ERROR, null, errMsg)
        }
    }

    /**
     * Follows the same flow as fetchStockData but for one item at the current location; itemId is
     * passed on even when it is null.
     */
    suspend fun fetchStockElement(itemId: String?): Result<StockElement?> {
        return try {
            val locationUUID =
                getCurrentLocation()?.uuid
                    ?: return Failure(context.getString(R.string.stock_error_message))

            val request = apiService.getStockItem(locationUUID, itemId)

            Logger2.logInfo("Call get stock url " + request.request().url)

            val response = withContext(Dispatchers.IO) { request.execute() }

            if (response.isSuccessful) {
                val stock = response.body()
                if (stock != null) Success(stock)
                else Failure(context.getString(R.string.stock_error_message))
            } else {
                Logger2.logInfo("statusCode " + response.code())
                Failure(StringUtils.errorMessage(response.errorBody()))
            }
        } catch (e: Exception) {
            Logger2.logException(e)
            Failure(context.getString(R.string.stock_error_message))
        }
    }

    /**
     * Loads the items of one category of the current menu. Unlike fetchStockItems and
     * fetchAvailableItems, an empty result returns an empty list rather than null, next to the
     * hasItems flag.
     */
    suspend fun fetchItemsByMenu(categoryId: String?): Resource<Pair<ArrayList<Item>?, Boolean>> {
        val menu = getCurrentMenu() ?: return Resource.success(null)
        val request = apiService2.getMenuCategory(menu.uuid, categoryId)
        val response = executeWithRetry(request)
        val cacheEnabled = withContext(Dispatchers.IO) { storeDao.hasItems() }

        if (response.isSuccessful) {
            val body = response.body()
            val items = body?.items
            if (items != null && items.isNotEmpty()) {
                val list = body.items
                AvailabilityChecker.getInstance(context)
                ItemHelper.applyAvailability(list, context)
                return Resource.success(Pair(list, cacheEnabled))
            }
            return Resource.success(Pair(ArrayList(), cacheEnabled))
        }
        else {
            val errMsg = response.message() ?: "Error"
            return Resource(Status.ERROR, null, errMsg)
        }
    }

    fun observeCurrentLocation(): LiveData<Location?> {
        return storeDao.getCurrentLocation(true)
    }

    /**
     * Parses the loyalty settings JSON stored by fetchGroupSettings. It returns null when the key
     * is absent, the JSON cannot be parsed or context is null. A new Gson instance is made on each
     * call.
     */
    fun getLoyaltySettings(): PointsConfig? {
        val sharedPreferences = context?.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)
        val json = sharedPreferences?.getString("loyalty_settings", null)
        var settings: PointsConfig? = null
        if (json != null) {
            try {
                settings = Gson().fromJson(json, PointsConfig::class.java)
            } catch (e: Exception) {
                Logger2.logError(e)
            }
        }
        return settings
    }

    /**
     * Downloads the merchant document from a URL built with the merchant_id string resource,
     * retrying through executeWithRetry. Before checking for locations, it overwrites the stored
     * loyalty settings and rewards, clearing both when the merchant or its loyalty settings are
     * missing. App settings are stored only when present, so older app settings survive a response
     * without them. Only a merchant with a non-empty location list leads to fetchLocations and a
     * Success; any exception becomes the merchant-loading failure.
     */
    suspend fun fetchGroupSettings(): Result<AppSettings?> {
        try {
            val url = BackendHost.url("https://api.shop.example/v2/group-merchants/" +
                    context.getString(R.string.merchant_id) + "/")
            val request = apiService.getUrl(url)
            val response = executeWithRetry(request)

            if (!response.isSuccessful) {
                val message = StringUtils.errorMessage(response.errorBody())
                    ?: context.getString(R.string.loading_merchant_error_message)
                return Failure(message)
            }

            val merchant = response.body()
            val locations = merchant?.merchantInfo?.locations
            val loyaltySettings = merchant?.loyaltySettings

            try {
                val json = if (loyaltySettings == null) null
                else Gson().toJson(loyaltySettings, PointsConfig::class.java)
                val sharedPreferences = context?.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)
                sharedPreferences?.edit()?.putString("loyalty_settings", json)?.apply()
            } catch (e: Exception) {
                Logger2.logError(e)
            }

            // rewards are only kept while the merchant has loyalty settings
            saveRewards(if (merchant?.loyaltySettings == null) null else merchant.rewards)

            val appSettings = merchant?.merchantInfo?.appSettings
            if (appSettings != null) {
                try {
                    val sharedPreferences = context?.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)
                    sharedPreferences?.edit()
                        ?.putString("app_settings", Gson().toJson(appSettings, AppSettings::class.java))
                        ?.apply()
                } catch (e: Exception) {
                    Logger2.logError(e)
                }
            }

            // Preferences are already written at this point, so a null merchant has cleared the
            // loyalty settings and rewards even though a failure is returned.
            if (merchant == null || !StringUtils.isNotEmpty(locations)) {
                return Failure(context.getString(R.string.loading_merchant_error_message))
            }

            // fetchLocations also saves menus and may change the current location, so catalog
            // calls made after this returns see the refreshed data.
            withContext(Dispatchers.IO) { locations?.let { fetchLocations(it) } }

            return Success(merchant.merchantInfo?.appSettings)
        } catch (e: Exception) {
            Logger2.logException(e)
            return Failure(context.getString(R.string.loading_merchant_error_message))
        }
    }

    // the only saved reward of type "purchase", or null
    fun getPurchaseReward(): Reward? {
        val sharedPreferences = context?.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)
        val json = sharedPreferences?.getString("rewards", null)
        val rewards: ArrayList<Reward>? = if (json != null) {
            try {
                val type = object : TypeToken<ArrayList<Reward>>() {}.type
                Gson().fromJson<ArrayList<Reward>>(json, type)
            } catch (e: Exception) {
                Logger2.logError(e)
                null
            }
        } else {
            null
        }
        // If two saved rewards have type purchase, singleOrNull returns null, just as it does when
        // there are none.
        return rewards?.singleOrNull { reward -> reward.type == "purchase" }
    }

    /**
     * Reads the app settings JSON written by fetchGroupSettings. It returns null when the key is
     * absent, the JSON cannot be parsed or context is null.
     */
    fun getAppSettings(): AppSettings? {
        val sharedPreferences = context?.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)
        val json = sharedPreferences?.getString("app_settings", null)
        var settings: AppSettings? = null
        if (json != null) {
            try {
                settings = Gson().fromJson(json, AppSettings::class.java)
            } catch (e: Exception) {
                Logger2.logError(e)
            }
        }
        return settings
    }

    // fetch stock data using current location uuid
    // if there is no current location or the call fails, return a failure result.
    suspend fun fetchStockData(): Result<StockData?> {
        return try {
            val locationUUID =
                getCurrentLocation()?.uuid
                    ?: return Failure(context.getString(R.string.stock_error_message))

            val request = apiService.getStock(locationUUID)

            Logger2.logInfo("Call get stock url " + request.request().url)

            val response = withContext(Dispatchers.IO) { request.execute() }

            if (response.isSuccessful) {
                val stock = response.body()
                // A successful response without a body counts as a failure with the stock error
                // string. An HTTP error uses the parsed error body, which may be null.
                if (stock != null) Success(stock)
                else Failure(context.getString(R.string.stock_error_message))
            } else {
                Logger2.logInfo("statusCode " + response.code())
                Failure(StringUtils.errorMessage(response.errorBody()))
            }
        } catch (e: Exception) {
            Logger2.logException(e)
            Failure(context.getString(R.string.stock_error_message))
        }
    }

    /** Stores one card (the card screens' refresh). */
    fun saveCardAction(card: CardEntity) = database.locationInsertAction(card)
}
