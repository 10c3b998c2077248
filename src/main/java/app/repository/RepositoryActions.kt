package app.repository

import com.braronia.app.core.models.User
import repository.AccountRepository

// The coroutine classes that callers name as functions, run to completion in the caller's
// context (their bodies never suspend).

fun saveUserAction(repository: AccountRepository, user: User) = SaveUserAction(repository, user, null).invokeSuspend(Unit)

/**
 * Each call builds the coroutine object and runs its body straight through in the caller's thread.
 */
fun userSyncAction(repository: AccountRepository, user: User) = UserInsertAction(repository, user, null).invokeSuspend(Unit)

/**
 * The cast throws if the body returns anything but a Boolean.
 */
fun userEmailExists(repository: AccountRepository, email: String) =
    UserEmailExists(repository, email, null).invokeSuspend(Unit) as Boolean
