package app.notifications

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.models.Notification
import app.models.UserNotification
import kotlinx.coroutines.launch
import repository.AccountRepository
import repository.markNotificationOpened

/** One notification opened: its title and body; a user's notification is marked opened. */
class NotificationsDetailFragment : DialogFragment() {
    lateinit var notification: Notification
    val searchViewModel: SearchViewModel by viewModels {
        viewModelFactory { initializer { SearchViewModel(requireActivity().application, AccountRepository(requireContext()), createSavedStateHandle()) } }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val opened = notification
        if (opened is UserNotification && opened.isDisplayed != true) {
            searchViewModel.viewModelScope.launch { searchViewModel.repository.markNotificationOpened(opened.uuid) }
        }
        return AlertDialog.Builder(requireContext()).setTitle(opened.title).setMessage(opened.body)
            .setPositiveButton(android.R.string.ok, null).create()
    }
}
