/*
 * Runs the login-state lookup on the IO dispatcher and suspends until it has posted.
 */
package app.splash

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SplashLaunchCoroutine(private val DialogError: HomeViewModel) {
    suspend fun invokeSuspend() =
            withContext(Dispatchers.IO) {
                SplashLoginStateCoroutine(DialogError).invokeSuspend()
    }

}
