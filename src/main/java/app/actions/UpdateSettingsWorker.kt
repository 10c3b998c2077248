package app.actions

import kotlinx.coroutines.CoroutineScope

/** Loads the group's settings again and posts them to the main screen's model. */
class UpdateSettingsWorker(private val owner: Owner) {
    suspend fun invoke(scope: CoroutineScope) {
        // A failure or null leaves the posted settings as they were; postValue allows any thread.
        owner.accountRepository.fetchGroupSettings().getOrNull()?.let { owner.settings.postValue(it) }
    }
}
