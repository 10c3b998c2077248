/*
 * Stores the URL under splash_bg_url in private shared preferences with apply, so the write
 * finishes asynchronously; a null editor ends the call.
 */
package app.splash

import android.app.Application
import android.content.SharedPreferences

/**
 * Stores the splash background URL in shared preferences.
 */
class SaveSplashUrlTask(
    private val viewModel: HomeViewModel,
    private val splashBgUrl: String
) {
    fun run() {
        val app = viewModel.getApplication<Application>()
        val prefs: SharedPreferences? = app.getSharedPreferences("secret_shared_prefs", 0)
        val edit = prefs?.edit() ?: return
        edit.putString("splash_bg_url", splashBgUrl)?.apply()
    }
}
