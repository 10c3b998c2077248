/*
 * Builds view models for the Android ViewModelProvider, picking the class from the integer kind
 * fixed at construction and checking it against the class the provider asks for. create runs the
 * one branch that matches kind and makes a new repository. Simple branches pass the repository
 * straight to the constructor. Fuller branches also assign LiveData fields, attach objects
 * obtained through getInstance, register the view model as a listener and start its coroutines,
 * all before returning it. A factory instance can therefore serve only one class, and asking it
 * for any other class throws IllegalArgumentException.
 */
package app.cart.ui

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.api.ApiFactory
import app.api.ApiService
import app.api.BackendHost
import app.cart.CartDetailsViewModel
import info.InfoViewModel as CartStatusViewModel
import app.cart.CartViewModel as CartSummaryViewModel
import app.cart.AddressesViewModel as CheckoutViewModel
import summary.SummaryViewModel as ChartViewModel
import app.checkout.AccountViewModel
import app.checkout4.MainViewModel as PaymentViewModel
import androidx.room.RoomSQLiteQuery
import app.cart.CartStore
import app.data.dao.QueryCallable
import app.data.points.AreaGeometry
import app.loyalty.PointsCalculator
import app.checkout3.CheckoutSession as SessionManager
import app.data.stock.StockCache
import app.splash.HomeViewModel
import app.home.LocationViewModel2 as ItemsUiState
import app.home.ItemsViewModel
import app.account2.ProfileViewModel
import app.location.detail.VersionViewModel
import app.login.CouponsViewModel
import app.viewmodels.AppViewModel
import com.braronia.app.checkout.special_instructions.SpecialInstructionViewModel as MenuViewModel
import app.modifiers.ModifierViewModel
import app.order.DiscountViewModel
import repository.AccountRepository
import app.repository.AppRepository
import app.repository.CheckoutRepository
import app.repository.OrderRepository
import app.rewards.RewardsViewModel
import app.score.ScoreViewModel
import app.splash.HomeViewModel as SplashViewModel
import app.store.ui.MainViewModel
import app.util.StringUtils
import app.ui.SettingsViewModel
import app.ui.loadSettings
import app.certificate.CertificateRepository as TimeProvider
import app.account2.VerifyViewModel
import app.verification2.VerificationViewModel
import com.braronia.app.core.data.db.SooDatabase
import kotlinx.coroutines.launch
import app.checkout.loadInBackground
import com.braronia.app.R

/**
 * application is passed to every repository, view model and getInstance call the factory makes.
 * kind is a val, so one factory instance always runs the same branch of create.
 */
class ViewModelFactory(
    val application: Application,
    val kind: Int
) : ViewModelProvider.Factory {

    /**
     * A branch returns only when modelClass.isAssignableFrom its class holds. That is true for the
     * class itself and for any supertype, so a request for ViewModel::class.java also gets the
     * branch's view model. Example: kind 3 asked for app.cart.CartViewModel returns a new
     * CartSummaryViewModel, while kind 3 asked for ProfileViewModel throws. Each call builds a new
     * instance; keeping one per owner is left to the provider. The unchecked casts hold because
     * the isAssignableFrom test has just passed.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any `kind` outside 0..28, including negative values, falls through to the `else` branch,
        // so it can only produce `x3.AddressViewModel`.
        when (kind) {
            0 -> {
                // This CartViewModel is not app.cart.CartViewModel. That class is imported only
                // under the alias CartSummaryViewModel used in kind 3, and an aliased import makes
                // only the alias visible, so this simple name resolves to another class.
                if (modelClass.isAssignableFrom(CartViewModel::class.java)) {
                    val repository = AppRepository(application)
                    val viewModel = CartViewModel(application)
                    viewModel.repository = repository
                    viewModel.state = MutableLiveData()
                    val cartStore = CartStore.getInstance(application)
                    viewModel.cartStore = cartStore
                    viewModel.stockCache = StockCache.getInstance(application)
                    // Each underscore field gets a new MutableLiveData, and the matching plain
                    // field is set to that very object. A value set through _cartItems or _totals
                    // therefore reaches observers of cartItems or totals.
                    viewModel._cartItems = MutableLiveData()
                    viewModel.cartItems = viewModel._cartItems
                    viewModel._totals = MutableLiveData()
                    viewModel.totals = viewModel._totals
                    // Registration comes after every field is assigned, so a callback from the
                    // store during or right after addListener finds cartStore, stockCache and the
                    // LiveData already in place.
                    cartStore.addListener(viewModel)
                    // items is read once here and captured by the lambda, so loadStock gets the
                    // reference cartStore.items returned at creation instead of reading the store
                    // again later. The coroutine belongs to viewModelScope and is cancelled when
                    // the view model is cleared.
                    val items = cartStore.items
                    viewModel.viewModelScope.launch { viewModel.loadStock(items) }
                    // summaryText is derived from summary through StringUtils.map, turning each
                    // value into its toString form. It is assigned last, after the stock load has
                    // been launched.
                    viewModel.summaryText = StringUtils.map(viewModel.summary) { it.toString() }
                    @Suppress("UNCHECKED_CAST")
                    return viewModel as T
                }
                // Reached when modelClass is unrelated to this branch's class. Every branch ends
                // this way, so the factory never falls back to another kind.
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            1 -> {
                // CheckoutViewModel is the alias for app.cart.AddressesViewModel. Because the
                // alias holds the simple name, the CheckoutViewModel classes in kinds 6, 13 and 14
                // are written with their full package names.
                if (modelClass.isAssignableFrom(CheckoutViewModel::class.java)) {
                    val repository = CheckoutRepository(application)
                    val viewModel = CheckoutViewModel(application)
                    viewModel.repository = repository
                    // Kinds 1, 2 and 4 look up the shared session manager and cart store with
                    // viewModel.context, while the other kinds pass application directly.
                    val sessionManager = SessionManager.getInstance(viewModel.context)
                    viewModel.sessionManager = sessionManager
                    val cartStore = CartStore.getInstance(viewModel.context)
                    viewModel.cartStore = cartStore
                    viewModel._checkoutState = MutableLiveData()
                    viewModel.checkoutState = viewModel._checkoutState
                    // The view model listens to both the session and the cart store, and both
                    // registrations follow the wiring of checkoutState.
                    sessionManager.addListener(viewModel)
                    cartStore.addListener(viewModel)
                    @Suppress("UNCHECKED_CAST")
                    return viewModel as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            2 -> {
                if (modelClass.isAssignableFrom(CartDetailsViewModel::class.java)) {
                    val repository = CheckoutRepository(application)
                    val viewModel = CartDetailsViewModel(application)
                    viewModel.repository = repository
                    val sessionManager = SessionManager.getInstance(viewModel.context)
                    viewModel.sessionManager = sessionManager
                    val pointsCalculator = PointsCalculator.getInstance(viewModel.context)
                    viewModel.pointsCalculator = pointsCalculator
                    val cartStore = CartStore.getInstance(viewModel.context)
                    viewModel.cartStore = cartStore
                    // All eight LiveData pairs are assigned before any listener registration,
                    // launch or update call further down: items, subtotal, tax, total, discount,
                    // points, loading and error.
                    viewModel._items = MutableLiveData()
                    viewModel.items = viewModel._items
                    viewModel._subtotal = MutableLiveData()
                    viewModel.subtotal = viewModel._subtotal
                    viewModel._tax = MutableLiveData()
                    viewModel.tax = viewModel._tax
                    viewModel._total = MutableLiveData()
                    viewModel.total = viewModel._total
                    viewModel._discount = MutableLiveData()
                    viewModel.discount = viewModel._discount
                    viewModel._points = MutableLiveData()
                    viewModel.points = viewModel._points
                    viewModel._loading = MutableLiveData()
                    viewModel.loading = viewModel._loading
                    viewModel._error = MutableLiveData()
                    viewModel.error = viewModel._error
                    // This is the only branch that registers the view model with three sources:
                    // the session, the cart store and the points calculator.
                    sessionManager.addListener(viewModel)
                    cartStore.addListener(viewModel)
                    pointsCalculator.addListener(viewModel)
                    // Each collector runs in its own coroutine, so none waits for another to
                    // return. collectDiscounts is launched only after updateItems has run. The
                    // three update calls run directly inside create, in the order items, totals,
                    // points.
                    viewModel.viewModelScope.launch { viewModel.collectCart() }
                    viewModel.viewModelScope.launch { viewModel.collectPoints() }
                    viewModel.viewModelScope.launch { viewModel.collectSession() }
                    viewModel.viewModelScope.launch { viewModel.collectTotals() }
                    viewModel.updateItems()
                    viewModel.viewModelScope.launch { viewModel.collectDiscounts() }
                    viewModel.updateTotals()
                    viewModel.updatePoints()
                    @Suppress("UNCHECKED_CAST")
                    return viewModel as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            3 -> {
                // Kind 3 passes the repository through the constructor and does no further wiring.
                if (modelClass.isAssignableFrom(CartSummaryViewModel::class.java)) {
                    val repository = CheckoutRepository(application)
                    @Suppress("UNCHECKED_CAST")
                    return CartSummaryViewModel(application, repository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            4 -> {
                // CartStatusViewModel is the alias for info.InfoViewModel. It receives its session
                // manager and cart store by field assignment and listens to both; no LiveData is
                // set here.
                if (modelClass.isAssignableFrom(CartStatusViewModel::class.java)) {
                    CheckoutRepository(application)
                    val viewModel = CartStatusViewModel(application)
                    val sessionManager = SessionManager.getInstance(viewModel.context)
                    viewModel.sessionManager = sessionManager
                    val cartStore = CartStore.getInstance(viewModel.context)
                    viewModel.cartStore = cartStore
                    sessionManager.addListener(viewModel)
                    cartStore.addListener(viewModel)
                    @Suppress("UNCHECKED_CAST")
                    return viewModel as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            5 -> {
                // TimeProvider is the alias for app.certificate.CertificateRepository. A new one
                // is constructed on every call, alongside a new CheckoutRepository.
                if (modelClass.isAssignableFrom(AccountViewModel::class.java)) {
                    val repository = CheckoutRepository(application)
                    @Suppress("UNCHECKED_CAST")
                    return AccountViewModel(application, repository, TimeProvider()) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            6 -> {
                // Here the AppRepository goes to cardRepository and the session manager goes to
                // checkoutInteractor, not to the repository and sessionManager fields other kinds
                // fill.
                if (modelClass.isAssignableFrom(app.checkout.CheckoutViewModel::class.java)) {
                    val repository = AppRepository(application)
                    val viewModel = app.checkout.CheckoutViewModel(application)
                    viewModel.cardRepository = repository
                    val sessionManager = SessionManager.getInstance(application)
                    viewModel.checkoutInteractor = sessionManager
                    // checkoutState and saveCardState are one MutableLiveData<Any>, so anything
                    // posted under either name is seen by observers of both.
                    viewModel.checkoutState = MutableLiveData<Any>()
                    viewModel.saveCardState = viewModel.checkoutState
                    sessionManager.addListener(viewModel)
                    // loadInBackground is an extension imported from app.checkout. It is launched
                    // only after the session listener is registered.
                    viewModel.viewModelScope.launch { viewModel.loadInBackground() }
                    @Suppress("UNCHECKED_CAST")
                    return viewModel as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            7 -> {
                if (modelClass.isAssignableFrom(VerifyViewModel::class.java)) {
                    // AccountRepository backs kinds 7, 20 and 28 and the else branch; no other
                    // branch uses it.
                    val repository = AccountRepository(application)
                    @Suppress("UNCHECKED_CAST")
                    return VerifyViewModel(application, repository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            8 -> {
                // The shared session manager goes into the session field, and its listener
                // registration waits until every LiveData field below exists.
                if (modelClass.isAssignableFrom(CouponsViewModel::class.java)) {
                    val repository = CheckoutRepository(application)
                    val viewModel = CouponsViewModel(application)
                    viewModel.repository = repository
                    val sessionManager = SessionManager.getInstance(application)
                    viewModel.session = sessionManager
                    // selectedCouponResult aliases selectedCoupon and otpResult aliases otpStatus.
                    // resetStatus and coupons get their own objects with no second name.
                    viewModel.selectedCoupon = MutableLiveData()
                    viewModel.selectedCouponResult = viewModel.selectedCoupon
                    viewModel.resetStatus = MutableLiveData()
                    viewModel.otpStatus = MutableLiveData()
                    viewModel.otpResult = viewModel.otpStatus
                    viewModel.coupons = MutableLiveData()
                    viewModel.applyEvent = MutableLiveData()
                    // The sheet hears the outcome of applying a coupon through applyResult.
                    viewModel.applyResult = viewModel.applyEvent
                    sessionManager.addListener(viewModel)
                    // refresh runs synchronously inside create, after registration, so whatever it
                    // starts is already underway when the provider hands the view model out.
                    viewModel.refresh()
                    @Suppress("UNCHECKED_CAST")
                    return viewModel as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            9 -> {
                if (modelClass.isAssignableFrom(VerificationViewModel::class.java)) {
                    val repository = AppRepository(application)
                    @Suppress("UNCHECKED_CAST")
                    return VerificationViewModel(application, repository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            10 -> {
                // ScoreViewModel receives the repository as scoreRepo, the points calculator as
                // calculator and the session manager as wallet.
                if (modelClass.isAssignableFrom(ScoreViewModel::class.java)) {
                    val repository = CheckoutRepository(application)
                    val viewModel = ScoreViewModel(application)
                    viewModel.scoreRepo = repository
                    val pointsCalculator = PointsCalculator.getInstance(application)
                    viewModel.calculator = pointsCalculator
                    val sessionManager = SessionManager.getInstance(application)
                    viewModel.wallet = sessionManager
                    // Sixteen MutableLiveData fields follow, each a separate object; none is
                    // aliased to another, unlike the underscore pairs in other kinds.
                    viewModel.countLive = MutableLiveData()
                    viewModel.countLiv2 = MutableLiveData()
                    viewModel.totalLive = MutableLiveData()
                    viewModel.submitScore = MutableLiveData()
                    viewModel.statusLive = MutableLiveData()
                    viewModel.highScoreLive = MutableLiveData()
                    viewModel.messageLive = MutableLiveData()
                    viewModel.loadData = MutableLiveData()
                    viewModel.rankLive = MutableLiveData()
                    viewModel.stateLive = MutableLiveData()
                    viewModel.eventLive = MutableLiveData()
                    viewModel.scoreResult = MutableLiveData()
                    viewModel.bestResult = MutableLiveData()
                    viewModel.roundResult = MutableLiveData()
                    viewModel.pendingResult = MutableLiveData()
                    viewModel.streakLive = MutableLiveData()
                    pointsCalculator.addListener(viewModel)
                    sessionManager.addListener(viewModel)
                    // onPointsChanged is called once by hand after both registrations, so it runs
                    // at creation without waiting for any callback.
                    viewModel.onPointsChanged()
                    @Suppress("UNCHECKED_CAST")
                    return viewModel as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            11 -> {
                if (modelClass.isAssignableFrom(MainViewModel::class.java)) {
                    val repository = CheckoutRepository(application)
                    @Suppress("UNCHECKED_CAST")
                    return MainViewModel(application, repository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            12 -> {
                if (modelClass.isAssignableFrom(MenuViewModel::class.java)) {
                    val repository = CheckoutRepository(application)
                    @Suppress("UNCHECKED_CAST")
                    return MenuViewModel(application, repository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            13 -> {
                // Kinds 13 and 14 build two different classes that share the simple name
                // CheckoutViewModel, one from app.address.sync and one from app.checkout2, each
                // given only a CheckoutRepository.
                if (modelClass.isAssignableFrom(app.address.sync.CheckoutViewModel::class.java)) {
                    val repository = CheckoutRepository(application)
                    @Suppress("UNCHECKED_CAST")
                    return app.address.sync.CheckoutViewModel(application, repository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            14 -> {
                if (modelClass.isAssignableFrom(app.checkout2.CheckoutViewModel::class.java)) {
                    val repository = CheckoutRepository(application)
                    @Suppress("UNCHECKED_CAST")
                    return app.checkout2.CheckoutViewModel(application, repository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            15 -> {
                // ChartViewModel is the alias for summary.SummaryViewModel.
                if (modelClass.isAssignableFrom(ChartViewModel::class.java)) {
                    val repository = CheckoutRepository(application)
                    @Suppress("UNCHECKED_CAST")
                    return ChartViewModel(application, repository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            16 -> {
                if (modelClass.isAssignableFrom(VersionViewModel::class.java)) {
                    val repository = AppRepository(application)
                    val viewModel = VersionViewModel(application, repository)
                    // onVersionTapped(false) is invoked once before returning, so any state that
                    // call sets is in place when the caller first sees the view model.
                    viewModel.onVersionTapped(false)
                    @Suppress("UNCHECKED_CAST")
                    return viewModel as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            17 -> {
                if (modelClass.isAssignableFrom(SettingsViewModel::class.java)) {
                    val repository = AppRepository(application)
                    val viewModel = SettingsViewModel(application)
                    viewModel.repository = repository
                    // settings aliases _settings. loadSettings, an extension imported from app.ui,
                    // is launched only after both fields are set.
                    viewModel._settings = MutableLiveData()
                    viewModel.settings = viewModel._settings
                    viewModel.viewModelScope.launch { viewModel.loadSettings() }
                    @Suppress("UNCHECKED_CAST")
                    return viewModel as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            18 -> {
                // ItemsUiState is the alias for app.home.LocationViewModel2. It is a view model
                // class and is built with an AppRepository.
                if (modelClass.isAssignableFrom(ItemsUiState::class.java)) {
                    val repository = AppRepository(application)
                    @Suppress("UNCHECKED_CAST")
                    return ItemsUiState(application, repository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            19 -> {
                // HomeViewModel and SplashViewModel both alias app.splash.HomeViewModel, so kinds
                // 19 and 27 return the same type. Both build it from application and a new
                // CheckoutRepository.
                if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
                    val database = SooDatabase.getInstance(application)
                    val userDao = database.userCardDao()
                    database.menuDao()
                    database.accountStateHolder()
                    database.locationMenuDao()
                    val groupId = application.getString(R.string.groupId)
                    val groupApi = ApiFactory.create(
                        application,
                        BackendHost.url("https://api-v2.storefront.example/v2/group-merchants/$groupId/")
                    ) as ApiService
                    database.pagingStateHolder()
                    database.actionCallbackWrapper()
                    val areaGeometry = AreaGeometry.getInstance(application)
                    val publicApi = ApiFactory.create(null, BackendHost.url("https://api.store.example/v2/public/")) as ApiService
                    val viewModel = HomeViewModel(application, CheckoutRepository(application))
                    val queryPool = RoomSQLiteQuery.queryPool
                    // Live query for the active user
                    val query = RoomSQLiteQuery.acquire("SELECT * from user where active=? LIMIT 1", 1)
                    query.bindLong(1, 1)
                    userDao.database.invalidationTracker.createLiveData(
                        arrayOf("user"),
                        QueryCallable(userDao, query, 1)
                    )
                    @Suppress("UNCHECKED_CAST")
                    return viewModel as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            20 -> {
                if (modelClass.isAssignableFrom(ProfileViewModel::class.java)) {
                    val repository = AccountRepository(application)
                    @Suppress("UNCHECKED_CAST")
                    return ProfileViewModel(application, repository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            21 -> {
                if (modelClass.isAssignableFrom(ItemsViewModel::class.java)) {
                    val repository = AppRepository(application)
                    @Suppress("UNCHECKED_CAST")
                    return ItemsViewModel(application, repository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            22 -> {
                // The AppRepository enters through the constructor. The repository property is
                // then given the shared cart store, and the view model also listens to that store.
                if (modelClass.isAssignableFrom(ModifierViewModel::class.java)) {
                    val repository = AppRepository(application)
                    val viewModel = ModifierViewModel(application, repository)
                    val cartStore = CartStore.getInstance(application)
                    viewModel.repository = cartStore
                    cartStore.addListener(viewModel)
                    @Suppress("UNCHECKED_CAST")
                    return viewModel as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            23 -> {
                if (modelClass.isAssignableFrom(AppViewModel::class.java)) {
                    val repository = AppRepository(application)
                    val viewModel = AppViewModel(application, repository)
                    @Suppress("UNCHECKED_CAST")
                    return viewModel as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            24 -> {
                // PaymentViewModel is the alias for app.checkout4.MainViewModel, which is a
                // different class from the app.store.ui.MainViewModel built in kind 11.
                if (modelClass.isAssignableFrom(PaymentViewModel::class.java)) {
                    val repository = CheckoutRepository(application)
                    val viewModel = PaymentViewModel(application, repository)
                    @Suppress("UNCHECKED_CAST")
                    return viewModel as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            25 -> {
                if (modelClass.isAssignableFrom(DiscountViewModel::class.java)) {
                    // This is the only branch built on OrderRepository.
                    val repository = OrderRepository(application)
                    val viewModel = DiscountViewModel(application)
                    viewModel.repository = repository
                    viewModel._discounts = MutableLiveData()
                    viewModel.discounts = viewModel._discounts
                    viewModel._selectedDiscount = MutableLiveData()
                    viewModel.selectedDiscount = viewModel._selectedDiscount
                    // message gets its own MutableLiveData with no second name, unlike discounts
                    // and selectedDiscount.
                    viewModel.message = MutableLiveData()
                    val cartStore = CartStore.getInstance(application)
                    viewModel.cartStore = cartStore
                    viewModel.stockCache = StockCache.getInstance(application)
                    viewModel.sessionManager = SessionManager.getInstance(application)
                    // The view model holds the session manager and the stock cache but registers
                    // only with the cart store.
                    cartStore.addListener(viewModel)
                    @Suppress("UNCHECKED_CAST")
                    return viewModel as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            26 -> {
                if (modelClass.isAssignableFrom(RewardsViewModel::class.java)) {
                    val repository = CheckoutRepository(application)
                    val viewModel = RewardsViewModel(application)
                    viewModel.repository = repository
                    val sessionManager = SessionManager.getInstance(application)
                    viewModel.sessionManager = sessionManager
                    // rewards and loading each alias their underscore field, and both are set
                    // before the session listener and the coroutines start.
                    viewModel._rewards = MutableLiveData()
                    viewModel.rewards = viewModel._rewards
                    viewModel._loading = MutableLiveData()
                    viewModel.loading = viewModel._loading
                    sessionManager.addListener(viewModel)
                    // collectUser and loadRewards start in separate coroutines, so loadRewards
                    // does not wait for collectUser to return. Both are cancelled along with
                    // viewModelScope.
                    viewModel.viewModelScope.launch { viewModel.collectUser() }
                    viewModel.viewModelScope.launch { viewModel.loadRewards() }
                    @Suppress("UNCHECKED_CAST")
                    return viewModel as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            27 -> {
                if (modelClass.isAssignableFrom(SplashViewModel::class.java)) {
                    val repository = CheckoutRepository(application)
                    val viewModel = SplashViewModel(application, repository)
                    @Suppress("UNCHECKED_CAST")
                    return viewModel as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            28 -> {
                // Kind 28 and the else branch both build an AddressViewModel from an
                // AccountRepository, one from app.address and one from x3.
                if (modelClass.isAssignableFrom(app.address.AddressViewModel::class.java)) {
                    val repository = AccountRepository(application)
                    @Suppress("UNCHECKED_CAST")
                    return app.address.AddressViewModel(application, repository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }

            else -> {
                // The class tested here is x3.AddressViewModel, not app.address.AddressViewModel.
                // A factory whose kind is, say, 40 and that is asked for the kind 28 class
                // therefore throws.
                if (modelClass.isAssignableFrom(x3.AddressViewModel::class.java)) {
                    val repository = AccountRepository(application)
                    @Suppress("UNCHECKED_CAST")
                    return x3.AddressViewModel(application, repository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
