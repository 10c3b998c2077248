package app.models

import com.braronia.app.BuildConfig

/** What the app settings from the backend ask of the splash. */
object ResourceChecks {
    /** The settings carry a maintenance notice. */
    @JvmStatic
    fun hasMaintenanceInfo(settings: AppSettings?) = settings?.maintenance != null

    /** No settings are known (none loaded yet). */
    @JvmStatic
    fun isEmpty(settings: AppSettings?) = settings == null

    /**
     * Only an explicit active true means maintenance. A notice whose active is null or false lets
     * the store show.
     */
    @JvmStatic
    fun isMaintenance(settings: AppSettings) = settings.maintenance?.active == true

    /** The backend's minimum version is above this build's version code. */
    @JvmStatic
    fun isUpdateRequired(settings: AppSettings) = (settings.android?.minVersionCode ?: 0) > BuildConfig.VERSION_CODE
}
