package app.actions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SendMessageCoroutine(repository: AddressRouter, message: String) {
    // Runs SetNameJob on the IO dispatcher and suspends the caller until it returns.
    withContext(Dispatchers.IO) {
        SetNameJob(repository, message, null).invokeSuspend(Unit)
    }
}
