package app.home

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.repository.AppRepository
import com.braronia.app.core.models.Modifier

/** The menu's model shared by the home, items and modifier screens: the location's menu and its search. */
open class ItemsViewModel(application: Application, appRepository: AppRepository) :
    LocationViewModel2(application, appRepository) {
    constructor(application: Application) : this(application, AppRepository(application))

    /** Runs the searches of the menu. */
    val syncer = MenuSearch(searchQuery)

    /** The modifiers shown for the item picked. */
    val itemsLiveData = MutableLiveData<List<Modifier>>()

    /** Told when the cart changes. */
    open fun onCartChanged(cartItems: ArrayList<Modifier>) {}

    /** Lets go of what the model listens to. */
    open fun release() {}

    /** Whether [quantity] of [uuid] takes every unit left in stock (none may be added then). */
    fun isQuantityAvailable(quantity: Int, uuid: String?): Boolean {
        val left = stockCache.get(uuid) ?: return false
        return quantity >= left
    }
}

/** A search asked for goes to the query the found items follow. */
class MenuSearch(private val query: MutableLiveData<String?>) {
    fun search(text: String) {
        query.value = text
    }
}

