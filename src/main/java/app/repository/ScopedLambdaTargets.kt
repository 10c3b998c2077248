package app.repository

import androidx.paging.PagingSource
import androidx.room.RoomSQLiteQuery
import app.account.loadResultCoroutine
import app.data.dao.NotificationDao
import app.data.dao.OrderDao
import app.data.dao.RowMapper
import app.models.CartItem
import app.models.UserNotification
import app.modifiers.ModifierFragment
import app.modifiers.ModifierViewModel
import app.modifiers.saveGroupCoroutine
import repository.AccountRepository

/** The members ScopedLambda's kinds call, under the names it calls them. */
val OrderRepository.orderDao: OrderDao get() = accountStateHolder

/**
 * The same object as cardDao, under the name its callers use.
 */
val AccountRepository.notificationDao: NotificationDao get() = cardDao

/** The stored notifications of a user, newest first, page by page. */
@Suppress("UNCHECKED_CAST")
fun NotificationDao.getNotifications(userId: String): PagingSource<Int, UserNotification> {
    // The 1 is the number of bound arguments, filled by bindString(1, …), which counts from 1.
    val statement = RoomSQLiteQuery.acquire("SELECT * FROM notifications WHERE user_id=? ORDER BY created_at DESC", 1)
    statement.bindString(1, userId)
    return RowMapper(this, statement, database, arrayOf("notifications"), 2) as PagingSource<Int, UserNotification>
}

fun ModifierFragment.getViewModel(): ModifierViewModel = viewModel

/** Leaves the item page. */
fun ModifierFragment.dismiss() = navigateBack()

suspend fun ModifierViewModel.saveGroup(group: CartItem) = saveGroupCoroutine(this, group)

/** After a sign-in: the saved accounts are loaded again, the signed-in one among them. */
suspend fun app.account.BiometricViewModel.onLoggedIn(@Suppress("UNUSED_PARAMETER") userId: String?) = loadResultCoroutine(this)

/** The activity's shared model (the login and reset screens refresh the user through it). */
fun com.braronia.app.user.login.LoginFragment.getMainViewModel(): app.checkout4.MainViewModel =
    androidx.lifecycle.ViewModelProvider(requireActivity())[app.checkout4.MainViewModel::class.java]

/**
 * Keyed to the activity, so both fragments get the same MainViewModel instance.
 */
fun com.braronia.app.user.reset.NewPasswordFragment.getSharedViewModel(): app.checkout4.MainViewModel =
    androidx.lifecycle.ViewModelProvider(requireActivity())[app.checkout4.MainViewModel::class.java]

/** Loads the signed-in user's profile again (customers/me). */
suspend fun app.checkout4.MainViewModel.refreshUser() = AccountRepository(context).refreshUserProfile()
