/*
 * Holds the state of the account deletion flow: the entered password, a repository, and a status
 * stream of events carrying results.
 */
package app.user.account

import app.event.Event
import app.resource.Resource
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import repository.AccountRepository

class DeleteViewModel(application: Application, val repository: AccountRepository): BaseViewModel(application) {
    var password: String? = null
    val mutableStatus = MutableLiveData<Event<Resource<String?>?>>()
    /**
     * Read-only view for observers; DisableAccountCoroutine writes through mutableStatus.
     */
    val status: LiveData<Event<Resource<String?>?>> = mutableStatus
}
