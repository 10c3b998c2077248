/*
 * Reports whether this is the first install by reading the first_install flag from private
 * preferences.
 */
package app.checkout4

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope

/**
 * Verifica si es la primera instalación de la aplicación.
 */
suspend fun CoroutineScope.FirstInstallCheck(owner: MainViewModel): Boolean {
    val context: Context? = owner.context
    val sharedPreferences: SharedPreferences? =
        context?.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)
    // A null context or an absent key both give true, so only a stored false reports a later
    // launch.
    return sharedPreferences?.getBoolean("first_install", true) ?: true
}
