/*
 * Holds the verify screen's state: the active user as status, several event LiveData pairs, and a
 * phone verify state worked out from the entered contact and the last verified one. On creation it
 * registers itself with the checkout session and the biometric helper, and starts loading
 * settings. onCleared removes both registrations, so they come in pairs. Phone verification runs
 * in coroutines on viewModelScope, which is cancelled when the model is cleared.
 */
package app.account2

import android.app.Application
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import unnamed.MultiActionCallback
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.checkout3.CheckoutSession
import biometric.BiometricHelper
import repository.AccountRepository
import app.event.Event
import app.resource.Resource
import com.braronia.app.core.models.User
import app.util.StringUtils
import app.phone.PhoneStatus
import kotlinx.coroutines.launch

class VerifyViewModel(app: Application, val repository: AccountRepository) : BaseViewModel(app) {
    private val userSession: CheckoutSession = CheckoutSession.getInstance(app)
    val dataHub: BiometricHelper = BiometricHelper.getInstance(app)
    val firstMutable = MutableLiveData<Event<Resource<String?>>>()
    val first: LiveData<Event<Resource<String?>>> = firstMutable
    val secondMutable = MutableLiveData<Event<Resource<String?>>>()
    val second: LiveData<Event<Resource<String?>>> = secondMutable
    private val _verifyState = MutableLiveData<Event<PhoneStatus>>()
    val verifyState = _verifyState
    val thirdMutable = MutableLiveData<Event<Resource<String?>>>()
    val third: LiveData<Event<Resource<String?>>> = thirdMutable
    val fourthMutable = MutableLiveData<Boolean>()
    val fourth: LiveData<Boolean> = fourthMutable
    val fifthMutable = MutableLiveData<Boolean>()
    val fifth: LiveData<Boolean> = fifthMutable
    val status: LiveData<User?>

    /**
     * The contact under consideration; updateVerifyState compares it with verifiedContact, which
     * VerifyLauncher sets to this value.
     */
    var inputContact: String? = null;
    var verifiedContact: String? = null

    init {
        userSession.addListener(this)
        // The contains check keeps the helper's list from holding this model twice.
        if (!dataHub.listeners.contains(this))
            dataHub.listeners.add(this)
        @Suppress("UNCHECKED_CAST")
        status = repository.observeActiveUser().switchMap {
            MultiActionCallback(
                5,
                app,
                this
            )(it) as LiveData<User?>
        }
        viewModelScope.launch {
            loadSettingsLauncher(this@VerifyViewModel)
        }
    }

    override fun onCleared() {
        super.onCleared()
        userSession.removeListener(this)
        if (dataHub.listeners.contains(this))
            dataHub.listeners.remove(this)
    }

    /**
     * Left empty, so delivery changes do not alter this screen's state.
     */
    override fun onDeliveryChanged(pair: Pair<*, *>) { }

    companion object {
        /**
         * Order matters, because a matching verified contact wins before the format check. With
         * verifiedContact and inputContact both "+1 555 0100" the state is Verified. With
         * inputContact changed to "+1 555 0199" the equality fails, but Patterns.PHONE matches,
         * giving MustVerify. A null, empty or "abc" input gives Ignore. postValue lets
         * VerifyLauncher call this from its IO thread.
         */
        fun updateVerifyState(viewModel: VerifyViewModel) {
            val canVerify = StringUtils.hasText(viewModel.verifiedContact)
            val lastVerified = viewModel.verifiedContact
            val current = viewModel.inputContact
            if (canVerify && lastVerified == current) {
                viewModel._verifyState.postValue(Event(PhoneStatus.Verified))
            } else if (StringUtils.hasText(current) && current!!.isNotEmpty() && Patterns.PHONE.matcher(current).matches()) {
                viewModel._verifyState.postValue(Event(PhoneStatus.MustVerify))
            } else {
                viewModel._verifyState.postValue(Event(PhoneStatus.Ignore))
            }
        }
    }


    /** The phone lookup's progress (the second step's state). */
    val progress: LiveData<Event<Resource<String?>>> get() = second

    /** The contact address posted for the screen (the verify page's contact). */
    val events = MutableLiveData<Event<String?>>()

    /** The phone was tapped: the user's phone is taken as the input and its state worked out again. */
    fun switchFlag() {
        // A missing user or phone leaves inputContact null, which updateVerifyState turns into
        // Ignore.
        inputContact = status.value?.phone
        updateVerifyState(this)
    }

    fun verifyPhoneNumber() {
        // Returns at once; the verification runs in viewModelScope and stops if the model is
        // cleared.
        viewModelScope.launch { verifyPhoneNumberCoroutine(this@VerifyViewModel) }
    }

    /** Opens the account deletion (DeleteAccountActivity). */
    fun launchDeletion() = app.startActivity(com.braronia.app.user.delete.DeleteAccountActivity.createIntent(app, null)
        .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))

    /** The signed-in user as loaded (the verify page's name for [status]). */
    val mutableUsers: LiveData<User?> get() = status
}
