package app.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.settings.SettingWrapper
import app.util.StringUtils
import com.braronia.app.core.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.AccountRepository

/** The result of [block], run when observed (UserActionHandler's mappings). */
fun <T> StringUtils.fromBlock(block: suspend () -> T): LiveData<T> = liveData { emit(block()) }

/**
 * Built anew from the view model's application on every access, so no repository is kept between
 * calls. The database and DAO writes below run on the IO dispatcher; the settings load and the
 * registration run on the caller's context.
 */
private val DetailViewModel.accounts: AccountRepository get() = AccountRepository(getApplication())

/** The app settings stored for the user. */
suspend fun fetchSettings(viewModel: DetailViewModel) = viewModel.accounts.loadUserSettings()

/** Stores the app settings of [settings]. */
suspend fun saveUser(settings: SettingWrapper, viewModel: DetailViewModel) =
    withContext(Dispatchers.IO) { viewModel.accounts.database.saveUserSettings(settings.settings) }

/** Writes [user] over its stored row. */
suspend fun updateUser(user: User, viewModel: DetailViewModel) =
    withContext(Dispatchers.IO) { viewModel.accounts.userDao.updateUserAdapter.handle(user) }

/** Deletes the stored row of [user]. */
suspend fun deleteUser(user: User, viewModel: DetailViewModel) =
    withContext(Dispatchers.IO) { viewModel.accounts.userDao.deleteUserAdapter.handle(user) }

/** Sends [user]'s profile to the server (AccountRepository.registerUser). */
suspend fun registerUser(user: User, viewModel: DetailViewModel) = viewModel.accounts.registerUser(user)
