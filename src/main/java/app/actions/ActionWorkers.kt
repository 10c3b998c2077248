package app.actions

import com.braronia.app.core.models.Address
import com.braronia.app.core.models.Category
import com.braronia.app.core.models.User
import kotlinx.coroutines.CoroutineScope

// The workers the actions start, each doing on the main screen's model what its action is named for.

/** Loads the count of unopened notifications (FetchInboxAction). */
class FetchInboxWorker(private val owner: Owner) {
    /**
     * None of these workers reads scope. This one, like the next two, is a plain call that does
     * not suspend.
     */
    fun invoke(scope: CoroutineScope) = owner.fetchInbox()
}

/** Checks the broadcasts for new ones (ReloadFeedAction). */
class ReloadFeedWorker(private val owner: Owner) {
    fun invoke(scope: CoroutineScope) = owner.reloadFeed()
}

/** Loads the cart again (RefreshAction). */
class RefreshWorker(private val owner: Owner) {
    fun invoke(scope: CoroutineScope) = owner.refresh()
}

/** Opens a category (SelectCategoryAction). */
class SelectCategoryWorker(private val owner: Owner, private val category: Category) {
    /**
     * This suspends until loadCategory returns; a failure propagates to the launching coroutine.
     */
    suspend fun invoke(scope: CoroutineScope) = owner.loadCategory(category)
}

/** Loads the signed-in user's profile again (LoadProfileAction). */
class LoadProfileWorker(private val owner: Owner) {
    suspend fun invoke(scope: CoroutineScope) = owner.accountRepository.refreshUserProfile()
}

/** Stores an address for the current user (SaveAddressAction). */
class SaveAddressWorker(private val owner: Owner, private val address: Address) {
    /**
     * A failure to save propagates to the launching coroutine.
     */
    suspend fun invoke(scope: CoroutineScope) = owner.accountRepository.saveAddress(address)
}

/** Stores a user and their addresses (SaveUserAction). */
class SaveUserWorker(private val owner: Owner, private val user: User) {
    suspend fun invoke(scope: CoroutineScope) = owner.accountRepository.saveUser(user)
}

/** Wipes the session back to its start (RestoreBackupAction), as MainActivityFactory's restore does. */
class RestoreBackupWorker(private val owner: Owner) {
    /**
     * The qualified name calls app.checkout4's function of the same name. Unqualified, it would
     * only build another instance of this class.
     */
    suspend fun invoke(scope: CoroutineScope) = app.checkout4.RestoreBackupWorker(owner)
}
