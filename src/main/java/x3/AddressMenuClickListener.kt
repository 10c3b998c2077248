/*
 * Handles the address menu buttons. Each sends the address from the fragment's args, together with
 * an action key, through resultSender and then dismisses the menu.
 */
package x3

import android.view.View
import com.braronia.app.user.address.list.AddressMenuFragment

class AddressMenuClickListener(
    private val fragment: AddressMenuFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Action 0 sends "action_setDefault", 1 sends "action_delete", and any other value sends
        // "action_edit". These are the keys that AddressesResultHandler's pair branch matches on.
        when (action) {
            0 -> {
                val result = fragment.resultSender
                val value = fragment.args.address()
                result.send("action_setDefault", value)
                fragment.dismiss()
            }
            1 -> {
                val result = fragment.resultSender
                val value = fragment.args.address()
                result.send("action_delete", value)
                fragment.dismiss()
            }
            else -> {
                val result = fragment.resultSender
                val value = fragment.args.address()
                result.send("action_edit", value)
                fragment.dismiss()
            }
        }
    }
}
