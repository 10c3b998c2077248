package app.notifications

import android.view.View
import logging.Logger2
import com.braronia.app.core.models.User

/**
 * funcSwitch 0 expects a User or null. Any other value expects an ArrayList of Strings.
 */
@Suppress("UNCHECKED_CAST")
class UserSelectionHandler(val funcSwitch: Int, val it: NotificationsFragment)
    : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when(funcSwitch) {
            0 -> invoke1(p1 as User?)
            else -> invoke0(p1 as ArrayList<String>?)
        }
    }

    fun invoke0(it: ArrayList<String>?) {
        with(this.it) {
            // A null list throws here rather than clearing the adapter.
            notifTypeAdapter.items = it!!
            notifTypeAdapter.notifyDataSetChanged()
        }
    }

    fun invoke1(it: User?) {
        with(this.it) {
            val userId = it?.uuid
            // The notification type list is hidden when there is no user or the uuid is empty.
            val showType = !userId.isNullOrEmpty()
            binding!!.recyclerNotifType.visibility =
                if (showType) View.VISIBLE else View.GONE
            Logger2.log("Set User ID $userId")
            searchViewModel.apply {
                // The query is reset together with the user, so the search does not stay filtered
                // by an old query.
                savedStateHandle["userId"] = userId
                savedStateHandle["query"] = ""
            }
        }
    }
}
