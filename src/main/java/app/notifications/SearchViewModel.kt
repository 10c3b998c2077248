package app.notifications

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.actions.BaseViewModel
import repository.AccountRepository
import repository.*
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

class SearchViewModel(
    application: Application,
    val repository: AccountRepository,
    val savedStateHandle: SavedStateHandle
) : BaseViewModel(application) {

    /** As the activity's view model provider builds it. */
    constructor(application: Application, savedStateHandle: SavedStateHandle) :
        this(application, AccountRepository(application), savedStateHandle)

    var lastUpdate = 0L

    private val mutableQuery = MutableLiveData<String>()
    val queryData: LiveData<String> = mutableQuery

    private val mutableUserId = MutableLiveData<String>()
    val userIdData: LiveData<String> = mutableUserId

    val paging = repository.observeActiveUser()

    /**
     * Both keys are seeded before usersByQuery and usersByUserId read them, so each flow starts
     * from an empty string and not from a missing value.
     */
    init {
        if (!savedStateHandle.contains("userId"))
            savedStateHandle["userId"] = ""
        if (!savedStateHandle.contains("query"))
            savedStateHandle["query"] = ""
    }

    /**
     * transformLatest cancels the previous search when the query changes. cachedIn keeps the paged
     * results in viewModelScope so collectors share them across configuration changes.
     */
    val usersByQuery = savedStateHandle.getLiveData<String>("query")
        .asFlow()
        .transformLatest { emitAll(fetchUsers(it)) }
        .cachedIn(viewModelScope)

    /**
     * userId is set to null when no user is selected, and fetchNotifications accepts that null.
     */
    val usersByUserId = savedStateHandle.getLiveData<String>("userId")
        .asFlow()
        .transformLatest { emitAll(fetchNotifications(it)) }
        .cachedIn(viewModelScope)

    /**
     * The launched refresh is cancelled if the view model is cleared first.
     */
    fun refreshUsers() {
        viewModelScope.launch {
            repository.refreshUsers()
            loadUnreadCount()
        }
    }

    /**
     * The unread count: the user's unopened notifications and the broadcasts new since the list was
     * last seen (MainActivity's notifications item, the notifications page's badge).
     */
    val unreadCount = MutableLiveData<Int>()

    /** Loads the unread count (the home page asks on resume and when a push arrives); nothing is marked. */
    fun refresh() {
        viewModelScope.launch { loadUnreadCount() }
    }

    private suspend fun loadUnreadCount() {
        unreadCount.value = repository.getPendingCount()
    }

    /** Marks all the user's notifications opened ("mark all"). */
    fun refreshNotifications() {
        viewModelScope.launch {
            repository.refreshNotifications()
            loadUnreadCount()
        }
    }

    private fun fetchUsers(query: String) = repository.searchUsers(query)

    private fun fetchNotifications(userId: String?) = repository.getNotifications(userId)

}
