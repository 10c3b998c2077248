package app.platform

import android.os.ext.SdkExtensions

/** Reads the SDK extension version of the given API level (or extension id). */
object FlagRegistry {
    /**
     * SdkExtensions exists only from API 30, so calling this on earlier releases fails.
     */
    fun register(sdk: Int): Int = SdkExtensions.getExtensionVersion(sdk)
}
