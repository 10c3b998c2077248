package app.cart.ui

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.cart.CartStore
import app.models.CartItem
import app.resource.Resource

/**
 * The cart screen's model: the items of the local cart store and the changes made to them. The
 * factory (kind 0) sets the store and the live data and registers the model with the store.
 */
class CartViewModel(application: Application) : BaseViewModel(application) {
    lateinit var cartStore: CartStore
    lateinit var state: MutableLiveData<Resource<*>>
    lateinit var _cartItems: MutableLiveData<ArrayList<CartItem>?>
    lateinit var cartItems: MutableLiveData<ArrayList<CartItem>?>

    suspend fun decrementItem(position: Int, item: CartItem) = decrementItemGuard(position, this, item)

    suspend fun removeItem(position: Int) = removeItemDispatch(this, position)

    override fun onItemsChanged(list: ArrayList<CartItem>?) {
        _cartItems.postValue(list)
    }

    override fun onCleared() {
        super.onCleared()
        cartStore.removeListener(this)
    }
}
