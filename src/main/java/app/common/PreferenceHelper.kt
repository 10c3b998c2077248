package app.common

import android.content.Context
import android.content.SharedPreferences

/** The app's own preferences (secret_shared_prefs): the current location's id among them. */
object PreferenceHelper {
    private const val PREFS = "secret_shared_prefs"

    /**
     * A null context gives null, so callers chain with ?. and a missing context writes nothing.
     */
    @JvmStatic
    fun getEditor(context: Context?): SharedPreferences.Editor? =
        context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()

    /** Keeps the uuid of the location the user picked (read back as current_location_id). */
    @JvmStatic
    fun setCurrentLocationId(context: Context?, uuid: String?) {
        // apply writes in the background. A null uuid removes the key.
        getEditor(context)?.putString("current_location_id", uuid)?.apply()
    }
}
