package app.location.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Observer
import app.actions.showAlert
import app.checkout4.MainViewModel
import app.home.addressRouter
import app.models.AppSettings
import app.ui.binding.LocationBinding
import com.braronia.app.core.models.Location
import observers.ObserverAdapter

/** The location page's observers: each gets a value, or the content of an event not yet handled. */
fun receiveEvent(block: (Any?) -> Unit): Observer<Any?> = ObserverAdapter(block)
fun improveObserver(block: (Any?) -> Unit): Observer<Any?> = ObserverAdapter(block)

/** The main screen's model, which shows the map and goes back. */
val LocationDetailFragment.router: MainViewModel get() = addressRouter

/**
 * Only a true value shows the progress; null or anything else hides it.
 */
fun LocationDetailFragment.status(loading: Any?) = showProgress(loading == true)

/** The call permission answered: a granted one places the call. */
fun LocationDetailFragment.permissionStatus(granted: Any?) {
    // Any other value, null included, does nothing.
    if (granted == true) callPhone()
}

/** The app settings: slogan, the agent that manages the store, the legal pages. */
fun LocationDetailFragment.updateFeatures(context: Context, binding: LocationBinding, settings: Any?) {
    // A null value is allowed and each updater gets null; a value of another type makes the cast
    // throw.
    val appSettings = settings as AppSettings?
    LocationDetailSloganUpdater(this)(appSettings)
    LocationDetailAgentUpdater(this)(appSettings?.managedBy)
    LocationDetailLegalUpdater(this)(appSettings?.legalPages)
}

/** The phone of the location, on its call button. */
fun LocationDetailFragment.updateLocationName(binding: LocationBinding, text: Any?) {
    // The value must be a String or null; anything else makes the cast throw.
    binding.callButton.text = text as String?
}

fun LocationDetailFragment.updateLocation(viewModel: VersionViewModel, binding: LocationBinding, location: Any?) =
    LocationDetailUpdater(this)(location as Location?)

/**
 * Both casts throw for a value that is neither a String nor null.
 */
fun LocationDetailFragment.networkError(message: Any?) = showError(message as String?)
fun LocationDetailFragment.networkMessage(message: Any?) = showMessage(message as String?)
fun LocationDetailFragment.showDialog(message: String) = showAlert(message = message)

/** Opens [url] (a web page or the map's directions) in the app that views it. */
fun LocationDetailFragment.openUrl(url: Any?) {
    // A null or blank URL is ignored, so no empty view intent is started.
    if ((url as String?).isNullOrBlank()) return
    // startActivity throws if no installed app can view the URL.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
