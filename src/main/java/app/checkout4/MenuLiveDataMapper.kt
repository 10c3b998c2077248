/*
 * Maps an input value to a result for the owner view model, with the mapping chosen by the type
 * code fixed at construction. Type 0 wraps UserStateLoader in a liveData block. Types 1 and 2
 * return a fresh W_2 at once and hand it to a coroutine launched on the view model's scope. Any
 * other type asks the store repository for the menu of the given location.
 */
package app.checkout4

import androidx.lifecycle.W_2
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.braronia.app.core.models.Location
import com.braronia.app.core.models.User
import kotlinx.coroutines.launch
import logging.Logger2

class MenuLiveDataMapper(owner: MainViewModel, type: Int) :
    (Any?) -> Any? {
    val type: Int
    val owner: MainViewModel

    init {
        this.type = type
        this.owner = owner
    }

    override fun invoke(o1: Any?): Any? {
        when (type) {
            0 -> {
                val customer = o1 as User?
                return liveData<Any?> { UserStateLoader(owner, customer) }
            }
            1 -> {
                val location = o1 as Location?
                val result: W_2<Any> = W_2<Any>()
                owner.viewModelScope.launch { ClickListener(owner, location, result) }
                return result
            }
            2 -> {
                val list = o1 as ArrayList<*>?
                val result: W_2<Any> = W_2<Any>()
                owner.viewModelScope.launch { ItemListLoader(list, result) }
                return result
            }
            else -> {
                val loc = o1 as Location?
                Logger2.instance.log("liveMenu Transformation")
                // A null location returns a new W_2 instead of querying the repository.
                if (loc != null) {
                    return owner.storeRepository.getCurrentMenu(loc.uuid)
                } else {
                    return W_2<Any>()
                }
            }
        }
    }
}
