package app.cart

import app.checkout3.CheckoutSession
import app.resource.Failure
import app.resource.Result
import app.resource.Success
import com.braronia.app.R
import com.braronia.app.checkout.AddressesActivity
import com.braronia.app.core.models.Address

/** AddressesActivity's observers; [kind] picks the stream: 0 the form's save, 1 the title, 2 a message, else the chosen address. */
class AddressesObserver(private val activity: AddressesActivity, private val kind: Int) : (Any?) -> Unit {
    /**
     * value must have the type its kind expects; a mismatch throws ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            // The form's address is saved: at checkout it becomes the order's, otherwise the list shows again.
            0 -> when (val result = value as Result<*>) {
                is Success -> if (activity.checkout) activity.sharedViewModel().selectAddress(result.data as Address?, true) else activity.finishOrNavigate()
                is Failure -> activity.showAlert(null, result.message ?: activity.getString(R.string.generic_error), activity.getString(R.string.ok))
                else -> {}
            }
            // A null title is passed on as it is.
            1 -> activity.onTitleChanged(value as String?)
            2 -> activity.showAlert(null, value as String?, activity.getString(R.string.ok))
            // The address chosen for the order is the session's delivery address; checkout gets RESULT_OK.
            else -> {
                // Every kind above 2 needs a non-null Address here.
                CheckoutSession.getInstance(activity).setAddress(value as Address)
                activity.finishOrNavigate()
            }
        }
    }
}
