/*
 * View model for the modifier screen, extending `ItemsViewModel` with the chosen quantity, button
 * state and results as LiveData. The loaded group arrives through `groupEvent`. `copyGroup` turns
 * it into an independent `CartItem` by a Gson round trip, stamped with the current quantity.
 * `isSelectionValid` then checks that copy against availability, and the `CartStore` repository is
 * unhooked from this model in `release`.
 */
package app.modifiers

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.cart.CartStore
import app.home.ItemsViewModel
import logging.Logger2 as Logger
import app.models.CartItem
import app.repository.AppRepository
import app.resource.Resource
import com.google.gson.Gson
import com.braronia.app.core.models.Modifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max

class ModifierViewModel(application: Application, appRepository: AppRepository) :
    ItemsViewModel(application, appRepository) {

    /**
     * Any cart change resets the chosen quantity to 1.
     */
    override fun onCartChanged(cartItems: ArrayList<Modifier>) {
        quantityLiveData.value = 1
    }

    /**
     * Keeps a floor of 1: 2 becomes 1, 1 stays max(1, 0) = 1, and an unset value counts as 1.
     */
    fun decrementQty() {
        quantityLiveData.value =
            max(
                1,
                (quantityLiveData.value
                    ?: 1) - 1
            )
    }

    /**
     * An unset value counts as 1, so the first tap gives 2.
     */
    fun incrementQty() {
        quantityLiveData.value =
            (quantityLiveData.value ?: 1) + 1
    }

    /**
     * Returns null when no group is loaded or serialization throws. Otherwise it returns a deep
     * copy, so setting quantity and label never touches the group in `groupEvent`.
     */
    fun copyGroup(label: String?): CartItem? {
        var copied: CartItem? = null
        val group = groupEvent.value?.content?.data
        if (group != null) {
            try {
                // Locks on the group while serializing, so other code synchronized on it cannot
                // change it mid-copy.
                synchronized(group) {
                    val groupJson = Gson().toJson(group)
                    val newInstance = Gson().fromJson(groupJson, CartItem::class.java)
                    copied = newInstance
                }
            } catch (e: Exception) {
                Logger.error(e)
            }
            if (copied != null) {
                // Example: `quantityLiveData` at 3 gives a copy with quantity 3, or 1 if unset.
                copied!!.quantity = quantityLiveData.value ?: 1
                copied!!.label = label
            }
        }
        return copied
    }

    override fun release() {
        super.release()
        repository.removeListener(this)
    }



    fun loadCart(items: ArrayList<Modifier>) {
        // The reload runs on IO inside `viewModelScope`, so it is cancelled when the model is
        // cleared.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                reloadItems(this@ModifierViewModel, items)
            }
        }
    }

    var resultLiveData = MutableLiveData<Resource<*>>()
    var stateLiveData = MutableLiveData<Boolean>()
    /**
     * Starts at 1, the same floor `decrementQty` keeps.
     */
    var quantityLiveData = MutableLiveData(1)
    var totalLiveData = MutableLiveData<Long>()

    /** The merchant's app settings as stored when they were last loaded. */
    val settingsLiveData = MutableLiveData(appRepository.getAppSettings())

    /** The item opened (DetailObserver kind 1 sets it). */
    val cartLiveData get() = selectedItem

    /** What adding the item to the cart came to (DetailObserver kind 4). */
    val addResult = MutableLiveData<app.resource.Result<*>>()
    /**
     * `saveGroupCoroutine` saves through this store.
     */
    var repository: CartStore = CartStore.getInstance(application)

    fun isSelectionValid(): Boolean {
        val copy = copyGroup(null)
        // Without a group name, the chosen quantity is added to what the store holds for that
        // uuid, e.g. 2 chosen plus 3 stored checks 5. With a group name, only the chosen quantity
        // is checked.
        val quantity = if (copy?.groupName.isNullOrEmpty()) {
            (copy?.quantity ?: 0) + repository.quantityOf(copy?.uuid)
        } else {
            copy?.quantity ?: 0
        }
        return isQuantityAvailable(quantity, copy?.uuid)
    }

    class ModifierViewModelFactory(private val application: Application) :
        ViewModelProvider.Factory {
        /**
         * Builds a `ModifierViewModel` with a fresh `AppRepository` whatever class is requested,
         * and casts it unchecked to `T`.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ModifierViewModel(
                application,
                AppRepository(application)
            ) as T
        }
    }
}
