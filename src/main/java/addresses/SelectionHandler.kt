/*
 * Hands each observed value to SelectAddressFragment by kind: a Resource of saved addresses drives
 * the progress, the address list or a message, and a delete result shows its message only when it
 * is a Failure.
 */
package addresses

import app.resource.Failure
import app.resource.Resource
import app.resource.Result
import com.braronia.app.core.models.Address
import com.braronia.app.user.address.list.SelectAddressFragment

/** SelectAddressFragment's observers: kind 0 the saved addresses, any other kind a delete result. */
class SelectionHandler(private val fragment: SelectAddressFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val resource = value as Resource<*>
                when (resource.status) {
                    Resource.Status.LOADING -> fragment.showProgress()
                    Resource.Status.SUCCESS -> {
                        fragment.hideProgress()
                        // Only List is checked at run time, so null data is passed on to
                        // submitAddresses as is.
                        @Suppress("UNCHECKED_CAST")
                        fragment.addressAdapter.submitAddresses(resource.data as List<Address>?)
                    }
                    else -> {
                        fragment.hideProgress()
                        fragment.showMessage(resource.message)
                    }
                }
            }
            else -> if (value is Failure) fragment.showMessage(value.message)
        }
    }
}
