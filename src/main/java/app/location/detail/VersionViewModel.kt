/*
 * Backs the location page with Event-wrapped LiveData streams that the fragment observes. Settings
 * come from the inherited repository into bannerState. pickDirections and click launch in
 * viewModelScope and send a URL through launchFetch to resultText. onVersionTapped keeps a tap
 * count, flips the stored order_debug flag and sets a version label.
 */
package app.location.detail

import android.app.Application
import android.content.pm.PackageManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.braronia.app.core.models.Location
import kotlinx.coroutines.launch
import app.repository.AppRepository
import logging.Logger2
import app.event.Event
import app.prefs.PreferenceHelper as PrefsUtil
import app.viewmodels.AppViewModel

class VersionViewModel : AppViewModel {

    /**
     * Goes up once per counted tap and resets to 0 when the debug flag flips.
     */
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

    /** The current location the page shows, whether it loads, and its phone (ResetReviewCoroutine). */
    val location get() = currentLocation
    val locationLiveData get() = currentLocation
    val statusLiveData = MutableLiveData<Event<Boolean>>()
    val locationName = MutableLiveData<Event<String>>()

    /** The map's directions to [location], or its web site, go to [resultText] (launchFetch). */
    fun pickDirections(location: Location) = viewModelScope.launch {
        // For lat 1.5 and lng 2.5 the destination parameter is 1.5,2.5.
        launchFetch(this@VersionViewModel, "https://www.google.com/maps/dir/?api=1&destination=${location.lat},${location.lng}")
    }

    /**
     * A null link reaches fetchResult, which posts an empty string.
     */
    fun click(location: Location) = viewModelScope.launch { launchFetch(this@VersionViewModel, location.link) }

    /** The app settings the page shows (slogan, agent, legal pages). */
    fun loadLocation() = bannerState.postValue(Event(repository.getAppSettings()))

    /**
     * With tapCount at 0, five increment calls raise it to 5; the sixth call, counted or not,
     * flips the flag and resets the count.
     */
    fun onVersionTapped(increment: Boolean) {
        var debugMode = PrefsUtil.preferences(context)?.getBoolean("order_debug", false) ?: false
        if (tapCount > 4) {
            tapCount = 0
            debugMode = !debugMode
            // A null editor skips the write.
            PrefsUtil.getEditor(context)?.putBoolean("order_debug", debugMode)?.apply()
        }
        else if (increment) {
            tapCount++
        }
        var version: String? = null
        try {
            val info = context!!.packageManager.getPackageInfo(context.packageName, 0)
            version = info?.versionName
            }
        catch (nnfe: PackageManager.NameNotFoundException) {
            // A missing package only logs, leaving version null.
            Logger2.instance.d(nnfe)
        }
        // setValue needs the main thread; the label reads e.g. v1.2 (Debug), or v1.2 with a
        // trailing space when off.
        versionText.setValue(Event("v" + version + " " + if (debugMode) "(Debug)" else ""))
    }

}
