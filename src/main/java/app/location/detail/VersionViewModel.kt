package app.location.detail

import android.app.Application
import android.content.pm.PackageManager
import androidx.lifecycle.MutableLiveData
import app.repository.AppRepository
import logging.Logger2
import app.event.Event
import app.prefs.PreferenceHelper as PrefsUtil
import app.viewmodels.AppViewModel

class VersionViewModel : AppViewModel {

    var tapCount = 0
    val versionText = MutableLiveData<Event<*>>()
    val callStatus = MutableLiveData<Event<*>>()
    val resultText = MutableLiveData<Event<*>>()
    val bannerState = MutableLiveData<Event<*>>()
    val pendingEvent = MutableLiveData<Event<*>>()
    val errorEvent = MutableLiveData<Event<*>>()
    val refreshEvent = MutableLiveData<Event<*>>()
    val messageEvent = MutableLiveData<Event<*>>()

    constructor(application: Application, repository: AppRepository)
            : super(application, repository)

    /**
     * After five counted taps, the next call toggles the persisted "order_debug" flag and resets
     * the count. Calls with increment false can still trigger the toggle but never add to the
     * count.
     */
    fun onVersionTapped(increment: Boolean) {
        var debugMode = PrefsUtil.preferences(context)?.getBoolean("order_debug", false) ?: false
        if (tapCount > 4) {
            tapCount = 0
            debugMode = !debugMode
            PrefsUtil.getEditor(context)?.putBoolean("order_debug", debugMode)?.apply()
        }
        else if (increment) {
            tapCount++
        }
        var version: String? = null
        try {
            // A failed lookup leaves version null, so the text shows "vnull".
            val info = context!!.packageManager.getPackageInfo(context.packageName, 0)
            version = info?.versionName
            }
        catch (nnfe: PackageManager.NameNotFoundException) {
            Logger2.instance.d(nnfe)
        }
        // In normal mode the text keeps a trailing space, for example "v1.2 ".
        versionText.setValue(Event("v" + version + " " + if (debugMode) "(Debug)" else ""))
    }

}
