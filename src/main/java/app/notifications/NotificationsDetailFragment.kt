package app.notifications

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import app.models.Notification
import app.models.UserNotification
import kotlinx.coroutines.launch
import repository.markNotificationOpened

/** One notification opened: its title and body; a user's notification is marked opened and the unread count loaded again. */
class NotificationsDetailFragment : DialogFragment() {
    /** Kept in the arguments, so a dialog the system recreates shows the same notification. */
    var notification: Notification
        get() = requireArguments().getSerializable("notification") as Notification
        set(value) { arguments = Bundle().apply { putSerializable("notification", value) } }
    val searchViewModel: SearchViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val opened = notification
        if (opened is UserNotification && opened.isDisplayed != true) {
            searchViewModel.viewModelScope.launch { searchViewModel.repository.markNotificationOpened(opened.uuid); searchViewModel.refresh() }
        }
        return AlertDialog.Builder(requireContext()).setTitle(opened.title).setMessage(opened.body)
            .setPositiveButton(android.R.string.ok, null).create()
    }
}
