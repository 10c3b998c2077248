package app.checkout4

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.resource.Resource
import app.resource.Result
import kotlinx.coroutines.coroutineScope
import app.actions.BaseViewModel
import app.cart.CartStore
import app.data.stock.StockCache
import app.checkout3.CheckoutSession
import app.event.Event
import app.models.CartItem
import com.braronia.app.core.models.Faq
import app.repository.AppRepository
import app.repository.CheckoutRepository
import app.repository.LocationFetch
import repository.AccountRepository
import com.braronia.app.core.models.Category

/**
 * MainActivity's view model: the repository, the shared checkout session and cart it works on,
 * and the state the helpers of this package post.
 */
class MainViewModel(app: Application) : BaseViewModel(app) {
    /** As the view-model factory builds it (kind 24): the model keeps its own repository. */
    constructor(app: Application, repository: CheckoutRepository) : this(app)

    /**
     * Each model makes its own repositories. The session, cart and stock cache are the shared
     * instances from getInstance.
     */
    val accountRepository = AppRepository(app)
    val repository = CheckoutRepository(app)
    val checkoutSession: CheckoutSession = CheckoutSession.getInstance(app)
    val cartStore: CartStore = CartStore.getInstance(app)
    val stockCache: StockCache = StockCache.getInstance(app)

    /** Set while the screen wants a location (the main screen always does); with no location known LocationFlagUpdater raises its flag. */
    val _locationFlag = MutableLiveData(true)

    /**
     * LocationFlagUpdater's flag, checked again for each current location stored (none current: a
     * choice of enabled locations, none picked yet): MainActivity loads the locations (callback
     * kind 26) and shows their page, slot 13 (kind 25).
     */
    val promptLocations = MutableLiveData<Boolean>()

    fun checkLocation(location: com.braronia.app.core.models.Location?) {
        // Launched in viewModelScope, so the check is cancelled when the model is cleared. Its
        // flag lands in promptLocations.
        viewModelScope.launch { LocationFlagLauncher(this@MainViewModel, location, promptLocations).launch() }
    }

    /** The FAQs of the app settings (WalletBalanceLoader). */
    val walletBalance = MutableLiveData<List<Faq>>()

    /** An item opened from the home, category or search page: it shows on the item page (slot 8). */
    val itemEvents = MutableLiveData<Event<CartItem>>()

    /** Set when the empty cart's button asks for the menu; MainActivity shows the home page. */
    val menuRequest = MutableLiveData<Event<Boolean>>()

    /**
     * setValue works on the main thread only.
     */
    fun openMenu() = menuRequest.setValue(Event(true))

    /** A message for the screen (the verify page's contact address). */
    val message = MutableLiveData<String?>()

    /**
     * setValue works on the main thread only, so postValue is needed from other threads.
     */
    fun setMessage(text: String?) = message.setValue(text)

    /** Opens the dialer at [phone]. */
    fun makeCall(phone: String) = context.startActivity(
        android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:$phone")).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))

    /** Opens a mail to [email] from [view]'s screen. */
    fun makeCall(view: android.view.View, email: String?) = view.context.startActivity(
        android.content.Intent(android.content.Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:${email ?: ""}")))

    /** Takes [item] out of the cart. */
    fun removeItem(item: CartItem) = cartStore.save(cartStore.items.filter { it !== item })

    /** The category picked on the home page, opened by the category page. */
    var selectedCategory: Category? = null

    /** The signed-in user's app-install reward claim (StartupLoader), run again when the user changes. */
    val _firstInstall: LiveData<Resource<Any?>> = accountRepository.observeActiveUser()
        .switchMap { user -> liveData { StartupLoader(this@MainViewModel, user).load(this) } }

    /** Whether the app runs for the first time since it was installed (FirstInstallCheck). */
    suspend fun registerInstall(): Boolean = coroutineScope { FirstInstallCheck(this@MainViewModel) }

    /** Claims the install reward (AppInstallTracker). */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetchStartupData(): Result<Any?> = coroutineScope { AppInstallTracker(this@MainViewModel) as Result<Any?> }

    /** Marks the install as seen, the flag FirstInstallCheck reads. */
    fun syncStartupData() = context.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)
        .edit().putBoolean("first_install", false).apply()

    /** The category opened from the home page; MainActivity shows the category page for it. */
    val openedCategory = MutableLiveData<Category?>()

    /**
     * postValue makes this callable from any dispatcher. The value reaches observers later on the
     * main thread.
     */
    suspend fun loadCategory(category: Category) = openedCategory.postValue(category)

    /** The location whose categories the home page shows, and the home page's scroll offset. */
    var locationUuid: String? = null
    var scrollPosition: Int? = null

    /** A location to show on the map, and a request to go back (MainActivity acts on them). */
    val mapEvent = MutableLiveData<Event<com.braronia.app.core.models.ApiLocation>>()
    val backEvent = MutableLiveData<Event<Boolean>>()

    /**
     * Both use setValue, so they must be called on the main thread.
     */
    fun navigateToMap(location: com.braronia.app.core.models.ApiLocation) = mapEvent.setValue(Event(location))
    fun navigateBack() = backEvent.setValue(Event(true))

    /** The app settings the checks before checkout read (guest checkout, points). */
    val settings = MutableLiveData(accountRepository.getAppSettings())

    /** The store's state for the checkout asked from the cart page (loadDeliverySettings). */
    val uiState = MutableLiveData<Resource<app.checkout3.UiEvent>>()

    /** What the checks before checkout end in (showPendingCoroutine). */
    val events = MutableLiveData<Event<state.UiState>>()

    /** The cart total the checks last passed with. */
    val pauser = TotalHolder()

    /** The text of the menu search (page 9). */
    val searchQuery = MutableLiveData<String>()

    fun setSearchQuery(query: String) {
        searchQuery.value = query
    }

    /** An order a page asked to open by its uuid, loaded (customers/orders/{uuid}); MainActivity shows its sheet. */
    val openedOrder = MutableLiveData<Event<com.braronia.app.core.models.FullOrder>>()

    fun openOrder(uuid: String) {
        // Only a Success with data opens the order. A failure or a result of any other type shows
        // nothing.
        viewModelScope.launch {
            (repository.getOrderById(uuid) as? Result.Success)?.data?.let { openedOrder.value = Event(it as com.braronia.app.core.models.FullOrder) }
        }
    }

    /** The store settings or location changed: the cart is checked again against them. */
    fun refresh() = cartStore.refresh()

    /**
     * A location change rechecks the cart the same way a settings change does.
     */
    fun refreshLocation() = cartStore.refresh()

    /** The enabled locations as stored, loaded on request (the locations page, 13, lists them). */
    private val locationsRequest = MutableLiveData<Unit>()
    /**
     * Nothing loads until the first request. Each request makes a new LocationFetch whose result
     * replaces the previous one.
     */
    val locations = locationsRequest.switchMap { LocationFetch(viewModelScope, accountRepository, null, null).result }

    /**
     * setValue dispatches even when Unit is set again, so every call reloads.
     */
    fun loadLocations() = locationsRequest.setValue(Unit)

    /** Whether a user is signed in: the account page shows its addresses button then. */
    val addressesChanged: LiveData<Boolean> = accountRepository.observeActiveUser().map { it != null }

    /** The count of unopened notifications, loaded by [fetchInbox]. */
    val unreadCount = MutableLiveData<Int>()

    /** Opens the sign-in and sign-up screen (LoginActivity). */
    fun openSignUpForm() = context.startActivity(com.braronia.app.user.login.LoginActivity.createIntent(context, false)
        .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))

    /** The account page's Inbox: the count loaded, and the notifications page asked for ([inboxRequest]). */
    fun fetchInbox() {
        // The count changes only on Success, so a failed load keeps the old count.
        viewModelScope.launch { (AccountRepository(context).unopenedNotificationCount() as? Result.Success)?.data?.let { unreadCount.value = it } }
        // The page is asked for at once, without waiting for the count.
        inboxRequest.value = Event(true)
    }

    /** Set when the notifications page is asked for; MainActivity opens it. */
    val inboxRequest = MutableLiveData<Event<Boolean>>()

    /** Checks the broadcasts (the feed) for new ones. */
    fun reloadFeed() {
        // The result is not read; the call only starts the sync.
        viewModelScope.launch { AccountRepository(context).syncLastBroadcastCheck() }
    }

    /** Signs the user out; the repository clears the database off the main thread. */
    fun reloadTree() {
        // The IO dispatcher keeps the database clearing off the main thread.
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) { logoutUser() }
    }

    /** The loyalty settings (PostCartResult loads them); null while the store has none. */
    val pointsConfig = MutableLiveData<app.models.PointsConfig?>(null)

    /**
     * The bottom navigation's state (signed in, points configured, articles as home), as
     * MenuStateUpdater emits it; MainActivityObserver kind 2 sets the items from it.
     */
    val menuState: LiveData<Triple<Boolean, Boolean, Boolean>> = accountRepository.observeActiveUser().switchMap { user ->
        pointsConfig.switchMap { points -> liveData { MenuStateUpdater(points, settings.value, user) } }
    }

    /**
     * Initializers and init blocks run in declaration order. This block comes after pointsConfig
     * and menuState, so both exist before postCartResult starts.
     */
    init {
        viewModelScope.launch { postCartResult() }
    }

    /** Opens the saved addresses (AddressesActivity outside the checkout), as the profile's addresses button does. */
    fun openAddressList() = context.startActivity(
        android.content.Intent(context, com.braronia.app.checkout.AddressesActivity::class.java).putExtra("extra_checkout", false)
            .putExtra("extra_new_address", false).putExtra("extra_on_demand_delivery", false).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))

    /** The account page asked for (OpenAccountAction's worker). */
    val accountRequest = MutableLiveData<Event<Boolean>>()

    /** The account page's entries: the biometric sign-in page (MainActivityCallback kind 11) and the saved cards (kind 18). */
    val biometricRequest = MutableLiveData<Event<Boolean>>()
    val cardsRequest = MutableLiveData<Event<Boolean>>()

    /** The main screen's store item: the current location's page (MainActivityCallback kind 19). */
    val storeRequest = MutableLiveData<Event<Boolean>>()
}

/** The loyalty settings, as PostCartResult loads them. */
suspend fun MainViewModel.ProcessCart() = repository.loadPointsConfig()
