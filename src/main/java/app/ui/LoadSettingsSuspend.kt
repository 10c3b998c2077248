/*
 * Reads a JSON string from private shared preferences, parses it with Gson into AppSettings and
 * publishes its faqs to settingsLiveData, publishing null when the context, key or parse is
 * missing.
 */
package app.ui

import android.content.Context
import logging.Logger2
import app.models.AppSettings
import com.google.gson.Gson

suspend fun SettingsViewModel.loadSettings() {
    val prefs = accountRepository.context?.getSharedPreferences(
        "secret_shared_prefs",
        Context.MODE_PRIVATE
    )
    val settingsJson = prefs?.getString("app_settings", null)
    var settings: AppSettings? = null
    if (settingsJson != null) {
        try {
            settings = Gson().fromJson(settingsJson, AppSettings::class.java)
        } catch (e: Exception) {
            Logger2.logError(e)
        }
    }
    settingsLiveData.value = settings?.faqs
}
