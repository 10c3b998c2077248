package app.home

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import androidx.paging.cachedIn
import app.repository.AppRepository
import app.repository.CheckoutRepository
import app.resource.Resource
import app.resource.Result
import com.braronia.app.core.models.FullOrder
import kotlinx.coroutines.launch
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.event.Event
import app.loyalty.PointsCalculator
import app.models.DiscountedItem
import app.resource.Status
import app.util.CurrencyUtils
import repository.AccountRepository

/** The home dashboard's model (home factory kind 1): the customer's last order at the current location. */
class DetailViewModel(app: Application, val repository: CheckoutRepository, val handle: SavedStateHandle) : BaseViewModel(app) {
    /** For pages built by the default factory (WebFragment). */
    constructor(app: Application, handle: SavedStateHandle) : this(app, CheckoutRepository(app), handle)

    /**
     * Loading, then success or error, as set by refresh.
     */
    val lastOrder = MutableLiveData<Resource<FullOrder>>()

    /** The articles feed (GET articles, kept in the database): the featured ones, then the others. */
    val firstPage = AppRepository(app).observeItems(true).cachedIn(viewModelScope)
    /**
     * Each feed gets its own pager, and cachedIn keeps its pages across configuration changes for
     * as long as the model lives.
     */
    val secondPage = AppRepository(app).observeItems(false).cachedIn(viewModelScope)

    /** The customer's points and what they are worth (PointsCalculator over the loyalty settings). */
    val balance = MutableLiveData<Resource<Pair<String, Int>?>>()

    /** The signed-in customer's unused discounted items (the items sheet); loaded when first read. */
    val discountItems: LiveData<Resource<List<DiscountedItem>>> by lazy {
        // Starts as loading, and the launch replaces that with the result. A null from the
        // repository becomes an empty list.
        MutableLiveData<Resource<List<DiscountedItem>>>(Resource.loading()).also { live ->
            viewModelScope.launch { live.value = Resource.success(AccountRepository(app).getUnusedDiscountedItems() ?: emptyList()) }
        }
    }

    /** The same, as the dashboard's discounted items block reads them (ScreenObserver 7). */
    val discountedItems get() = discountItems

    /** The signed-in customer the dashboard greets (ScreenObserver 4), and the current location's name before it. */
    val user: LiveData<com.braronia.app.core.models.User?> = AccountRepository(app).observeActiveUser()
    /**
     * Null when no location is current.
     */
    val headerText: LiveData<String?> = AppRepository(app).observeCurrentLocation().map { it?.name }

    /** Whether the discounted items are loading. */
    val screenState: LiveData<Boolean> by lazy { discountItems.map { it.status == Status.LOADING } }

    /** Messages for the items sheet. */
    val events = MutableLiveData<Event<String>>()

    /** Loads the last order and the points again (customers/orders/last). */
    fun refresh() {
        // The points and the last order load in separate coroutines, so neither waits for the
        // other.
        viewModelScope.launch {
            // With no user or no points, balance becomes success(null).
            val points = AccountRepository(app).getCurrentUser()?.pointCount
            balance.value = Resource.success(points?.let {
                // The config must be set on the shared calculator before pointsToAmount uses it.
                val calculator = PointsCalculator.getInstance(app).apply { pointsConfig = repository.loadPointsConfig() }
                // The first value is the formatted worth and the second is the raw point count.
                Pair(CurrencyUtils.formatCurrency(calculator.pointsToAmount(it, null)), it)
            })
        }
        viewModelScope.launch {
            // Loading is posted first, so observers see it before the result.
            lastOrder.value = Resource.loading()
            // Any result other than Success or Failure becomes a generic error.
            lastOrder.value = when (val result = repository.getLastOrder()) {
                is Result.Success -> Resource.success(result.data as FullOrder?)
                is Result.Failure -> Resource.error(result.message)
                else -> Resource.error()
            }
        }
    }
}
