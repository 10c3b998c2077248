/*
 * Reads the stored app settings and publishes two flags: dark mode is allowed only when the theme
 * mode is auto or unset, and QR codes are enabled unless the settings turn them off. The user
 * profile is refreshed first, and settings JSON that fails to parse is logged and treated as
 * absent.
 */
package app.account2

import timber.log.Timber
import android.content.Context
import app.models.AppSettings
import app.models.ThemeMode
import com.google.gson.Gson

internal suspend fun loadSettingsCoroutine(viewModel: VerifyViewModel) {
    viewModel.repository.refreshUserProfile()
    val settingsJson = viewModel.repository.context.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)
        ?.getString("app_settings", null)
    val settings = settingsJson?.let {
        try {
            Gson().fromJson(it, AppSettings::class.java)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }
    // Example: with no stored settings the mode falls back to auto, giving true; any other theme
    // mode gives false.
    val allowDarkMode = (settings?.additionalReqs?.themeMode ?: ThemeMode.auto) == ThemeMode.auto
    Timber.d("AllowDarkMode $allowDarkMode")
    // postValue is used because the launcher runs this on the IO dispatcher.
    viewModel.fourthMutable.postValue(allowDarkMode)
    // The QR code flag is read straight from the "secret_shared_prefs" file
    val secretSettingsJson = viewModel.repository.context
        ?.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)
        ?.getString("app_settings", null)
    val secretSettings = secretSettingsJson?.let {
        try {
            Gson().fromJson(it, AppSettings::class.java)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }
    val qrCodeEnabled = secretSettings?.additionalReqs?.qrCodeEnabled ?: true
    Timber.d("qrCodeEnabled $qrCodeEnabled")
    viewModel.fifthMutable.postValue(qrCodeEnabled)
}
