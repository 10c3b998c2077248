/*
 * Holds splash state: a status resource written by LocationStatusLoader, values derived from it, a
 * location and a login pair. Creation registers with the checkout session, starts a status load,
 * subscribes to a messaging topic and launches the splash URL coroutine. onCleared unregisters
 * from the session.
 */
package app.splash

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.models.AppSettings
import app.models.ResourceChecks
import app.resource.Resource
import app.resource.Status
import app.cart.ui.StatusMapper
import app.checkout3.CheckoutSession
import app.repository.CheckoutRepository
import app.repository.CompleteListener
import com.braronia.app.R
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import kotlinx.coroutines.launch

class HomeViewModel(
    app: Application,
    val repository: CheckoutRepository
) : BaseViewModel(app) {

    /**
     * Registered in init and removed in onCleared; keep both calls paired.
     */
    val eventBus = CheckoutSession.getInstance(app)

    val mutableStatus = MutableLiveData<Resource<*>>()
    val statusData: LiveData<Resource<*>> = mutableStatus

    private val mutableLocation = MutableLiveData<Any?>()
    val locationData: LiveData<Any?> = mutableLocation

    val status: LiveData<String?> = statusData.map(StatusMapper(21))

    /** True once the settings are loaded and need neither the maintenance nor the update screen. */
    val settingsReady: LiveData<Boolean> = statusData.map {
        // The data must be AppSettings or null, otherwise this cast throws; null data or any
        // non-success status yields false.
        val settings = it.data as AppSettings?
        it.status == Status.SUCCESS && settings != null &&
            !ResourceChecks.isMaintenance(settings) && !ResourceChecks.isUpdateRequired(settings)
    }

    /** The signed-in user's uuid (null for none) and whether guest mode is allowed. */
    val loginState = MutableLiveData<Pair<String?, Boolean>>()

    init {
        eventBus.addListener(this)
        viewModelScope.launch {
            LocationStatusLoader(this@HomeViewModel).run()
        }
        val topic = "broadcast_" + app.getString(R.string.CC_CARD_ID)
        Firebase.messaging.subscribeToTopic(topic)
            .addOnCompleteListener(CompleteListener(1))
        viewModelScope.launch {
            SplashUrlLogCoroutine(app, this@HomeViewModel).invokeSuspend()
        }
    }

    /**
     * postValue allows calls from any thread; the main thread applies the value later.
     */
    fun setLocationUuid(uuid: String?) = mutableLocation.postValue(uuid)

    /** Keeps the splash background [url] for the next start. */
    fun launchUrlLog(url: String) = SaveSplashUrlTask(this, url).run()

    override fun onCleared() {
        super.onCleared()
        eventBus.removeListener(this)
    }

    /**
     * A null status (nothing loaded yet) or ERROR starts a new load, e.g. after a failed first
     * load; LOADING or SUCCESS makes the call do nothing.
     */
    fun refreshStatus() {
        // Reload only when not already loading and not yet successful.
        if (mutableStatus.value?.status !== Status.LOADING &&
            mutableStatus.value?.status !== Status.SUCCESS
        ) {
            viewModelScope.launch {
                LocationStatusLoader(this@HomeViewModel).run()
            }
        }
    }
}
