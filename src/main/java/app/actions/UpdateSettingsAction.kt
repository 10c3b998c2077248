package app.actions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateSettingsAction(private val owner: Owner) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            // The worker launches into this IO scope, so the caller waits for those jobs.
            UpdateSettingsWorker(owner).invoke(this)
        }
    }

    /** Run as a launched block (the login screen's settings update). */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = invoke()
}
