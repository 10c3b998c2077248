package app.user.account

import android.view.View
import com.braronia.app.user.delete.DeleteFragment
import nav.ActionDirections

class DeleteClickListener(private val fragment: DeleteFragment, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Action 0 navigates to user_email; every other value, not only 1, goes to user_phone.
        when (action) {
            0 -> {
                fragment.navigate(ActionDirections(R.id.user_email))
            }
            else -> {
                fragment.navigate(ActionDirections(R.id.user_phone))
            }
        }
    }
}
