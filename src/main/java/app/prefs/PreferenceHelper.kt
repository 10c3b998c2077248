/*
 * Opens the default shared preferences, giving null when there is no context.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/** The app's default preferences (the night mode choice lives there). */
object PreferenceHelper {
    /**
     * The same preferences are returned, and a null context gives null.
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun preferences(context: Context?): SharedPreferences? =
        context?.let { PreferenceManager.getDefaultSharedPreferences(it) }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getEditor(context: Context?): SharedPreferences.Editor? =
        context?.let { PreferenceManager.getDefaultSharedPreferences(it).edit() }
}
