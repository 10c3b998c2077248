/*
 * Fetches group settings; only on Success it loads the current location on IO, stores its uuid in
 * the view model, and returns the settings result.
 */
package app.splash

import app.resource.Success
import com.braronia.app.core.models.Location
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SplashLocationCoroutine(private val DialogError: HomeViewModel) {
    suspend fun invokeSuspend(): Any? {
        val it = DialogError.repository.fetchGroupSettings()
        // Any non-Success result is returned unchanged and no location lookup happens.
        if (it !is Success<*>) return it
        val it2 = withContext(Dispatchers.IO) {
                    SplashPrefetchCoroutine(DialogError).invokeSuspend()
        }
        (it2 as Location?)?.let { location ->
            DialogError.setLocationUuid(location.uuid)
        }
        return it

    }

}
