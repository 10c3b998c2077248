package app.actions

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.models.CartItem
import app.models.OrderType
import app.payment.PaymentMethod
import app.resource.Result
import app.resource.Success
import com.braronia.app.core.models.User

/**
 * Base of the app's view models. While a screen is attached, [loading] carries whether the network
 * is reachable; [result] and [messages] are the outcome and free-text streams a screen shows.
 */
abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Both read the same application object; [context] only narrows its type.
     */
    val context: Context get() = getApplication()
    val app: Application get() = getApplication()

    private val connected = MutableLiveData<Boolean>()
    /**
     * Holds no value until the first network callback after attach. True means a default network
     * is available, not that data is loading.
     */
    open val loading: LiveData<Boolean>? get() = connected
    open val result: LiveData<*>? get() = null
    open val messages: LiveData<*>? get() = null

    /** Whether the screen showing this model is visible. */
    var visible = false
        private set

    fun setShown(shown: Boolean) {
        visible = shown
    }

    /**
     * Non-null exactly while attached; attach and detach test it to avoid registering twice.
     */
    private var callback: ConnectivityManager.NetworkCallback? = null

    /** Starts following the network state; a second call while attached does nothing. */
    fun attach(context: Context) {
        if (callback != null) return
        // Without a ConnectivityManager the model stays detached, and a later attach tries again.
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return
        // Network callbacks arrive off the main thread, hence postValue.
        callback = object : ConnectivityManager.NetworkCallback() {
            // Once registered, onAvailable also fires at once if a default network already exists.
            override fun onAvailable(network: Network) = connected.postValue(true)
            override fun onLost(network: Network) = connected.postValue(false)
        }.also { manager.registerDefaultNetworkCallback(it) }
    }

    fun attachTo(context: Context, owner: LifecycleOwner) = attach(context)

    fun detach(context: Context) {
        // Detaching when not attached does nothing. The field is cleared first, so attach can
        // register afresh.
        val cb = callback ?: return
        callback = null
        context.getSystemService(ConnectivityManager::class.java)?.unregisterNetworkCallback(cb)
    }

    // What the checkout session and the cart store tell the view models registered with them.
    open fun onDeliveryChanged(pair: Pair<*, *>) {}
    /**
     * Every hook does nothing unless a subclass overrides it.
     */
    open fun onResult(input: Result<*>) {}
    open fun onInstructionsChanged() {}
    open fun onOrderTypesChanged(orderTypes: ArrayList<OrderType>?) {}
    open fun onPaymentMethodsChanged(paymentMethods: ArrayList<PaymentMethod>?) {}
    open fun onPaymentMethodSelected(paymentMethod: PaymentMethod?) {}
    open fun onPaymentMethodsLoaded(paymentMethods: ArrayList<PaymentMethod>?) {}
    open fun onSharedPreferenceChanged(sharedPreferences: android.content.SharedPreferences?, key: String?) {}
    open fun onOpeningTextChanged(dayLabel: String?, time: String?, status: String) {}
    open fun onPointsChanged(result: Success<Pair<Int, Long>>) {}
    open fun onTipChanged() {}
    open fun onUserChanged(user: User?) {}
    open fun onItemsChanged(list: ArrayList<CartItem>?) {}
}
