/*
 * Reads the stored splash background url from private shared preferences and writes it to the log;
 * a missing key logs null.
 */
package app.splash

import android.app.Application
import android.content.Context
import logging.Logger2

class SplashUrlLogCoroutine(
    private val application: Application,
    private val path: HomeViewModel
) {

    suspend fun invokeSuspend(): Unit {
        val url = application.getSharedPreferences(
                "secret_shared_prefs",
                Context.MODE_PRIVATE)?.getString("splash_bg_url", null)
        Logger2.log("Splash Url ${url}")

    }

}
