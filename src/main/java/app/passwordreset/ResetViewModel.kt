/*
 * Holds the reset flow's repository, email and code, and exposes two event streams. The mutable
 * fields are public so that listeners and extensions such as ResetFlowCoroutine can post to them
 * while the UI observes the read-only views.
 */
package app.passwordreset

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.event.Event
import app.resource.Resource
import repository.AccountRepository

class ResetViewModel(
    application: Application,
    val repository: AccountRepository,
    val email: String,
    val code: String
) : BaseViewModel(application) {

    val mutableResult = MutableLiveData<Event<Resource<*>>>()
    /**
     * This overrides the base view model's result, so observers of that stream see whatever is
     * posted to mutableResult.
     */
    override val result: LiveData<Event<Resource<*>>> = mutableResult

    val mutableStatus = MutableLiveData<Event<Resource<*>>>()
    val status: LiveData<Event<Resource<*>>> = mutableStatus

}
