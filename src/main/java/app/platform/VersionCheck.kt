/*
 * Registers version-dependent flags with FlagRegistry once, when the object is first initialized,
 * and offers a codename comparison. Each private getter returns the Int from register when its SDK
 * check passes, or NO_FLAGS otherwise.
 */
package app.platform

import android.os.Build

import java.util.Locale

object VersionCheck {

    @JvmField
    val NO_FLAGS: Int = 0x0

    private val FlagRegistry.hasR: Int
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                register(Build.VERSION_CODES.R)
            } else {
                NO_FLAGS
            }
        }

    private val FlagRegistry.hasS: Int
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                register(Build.VERSION_CODES.S)
            } else {
                NO_FLAGS
            }
        }

    private val FlagRegistry.hasT: Int
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                register(33)
            } else {
                NO_FLAGS
            }
        }

    private val FlagRegistry.hasDynamic: Int
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                register(1000000)
            } else {
                NO_FLAGS
            }
        }

    /**
     * The or chain evaluates left to right, so the getters, and any register calls, run in the
     * order hasR, hasS, hasT, hasDynamic.
     */
    init {
        FlagRegistry.apply {
            // Chain the flag registrations
            hasR or hasS or hasT or hasDynamic
        }
    }

    @JvmStatic
    fun isCodenameAtLeast(minCodename: String, codename: String): Boolean {
        // A codename of "REL" never counts as at least any codename. Otherwise the uppercased
        // strings compare lexicographically, so "tiramisu" against "S" compares "TIRAMISU" >= "S",
        // which is true.
        return if ("REL" == codename) false
        else codename.uppercase(Locale.ROOT) >= minCodename.uppercase(Locale.ROOT)
    }
}
