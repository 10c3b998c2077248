/*
 * Backs the profile screen: it turns form input into a User, tracks whether the entered phone is
 * verified, and saves the user through the account repository. Results reach the screen as
 * Event-wrapped LiveData values. The phone coroutine classes in this package write currentPhone
 * and statusLiveData and call back into updatePhoneStatus and buildUser. It listens to the
 * checkout session from construction until onCleared.
 */
package app.account2

import com.braronia.app.R
import android.app.Application
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import unnamed.MultiActionCallback
import app.actions.BaseViewModel
import app.checkout3.CheckoutSession
import app.dates.DateUtils
import app.event.Event
import app.phone.PhoneStatus
import repository.AccountRepository
import app.resource.AreaMinError
import app.resource.Failure
import app.resource.Resource
import app.resource.Status
import app.resource.Success
import com.braronia.app.core.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProfileViewModel(
    app: Application,
    val repository: AccountRepository
) : BaseViewModel(app) {
    private val sessionManager: CheckoutSession

    /**
     * Registers as a checkout session listener, and onCleared removes it, so the registration
     * lasts as long as this view model.
     */
    init {
        sessionManager = CheckoutSession.getInstance(app)
        sessionManager.addListener(this)
    }

    val loadingLiveData: MutableLiveData<Event<Resource<Unit?>>> = MutableLiveData()
    /**
     * Public and mutable so LoadPhoneCoroutine can post loading, success and error events to it.
     */
    val statusLiveData: MutableLiveData<Event<Resource<Any?>>> = MutableLiveData()
    val status: LiveData<Event<Resource<Any?>>>
        get() {
            return statusLiveData
        }
    private val phoneStatusLiveData: MutableLiveData<Event<PhoneStatus>> = MutableLiveData()
    val phoneStatus: LiveData<Event<PhoneStatus>>
        get() {
            return phoneStatusLiveData
        }
    @Suppress("UNCHECKED_CAST")
    val userLiveData: LiveData<User?> = repository.observeActiveUser().switchMap {
        MultiActionCallback(4, app, this)(it) as LiveData<User?>
    }
    private val saveStatusLiveData = MutableLiveData<Event<Resource<Boolean>>>()
    val saveStatus: LiveData<Event<Resource<Boolean>>>
        get() {
            return saveStatusLiveData
        }
    private val requestLiveData: MutableLiveData<Event<Resource<Any?>>> = MutableLiveData()
    val request: LiveData<Event<Resource<Any?>>>
        get() {
            return requestLiveData
        }
    /**
     * Phone last stored by SubmitPhoneCoroutine; updatePhoneStatus treats an input equal to it as
     * already verified.
     */
    var currentPhone: String? = null

    override fun onDeliveryChanged(obj: Pair<*, *>) {
    }

    // Copies the form input onto the active user, or onto a new one if none is loaded
    internal suspend fun buildUser(
        firstName: String,
        lastName: String,
        email: String?,
        phone: String?,
        birthday: String?
    ): User {
        // When a user is loaded, that same object is mutated in place rather than a new one being
        // built.
        val user = userLiveData.value ?: User()
        user.firstName = firstName
        user.lastName = lastName
        val isEmailValid = if (email != null && email.isNotEmpty()) Patterns.EMAIL_ADDRESS.matcher(email).matches() else false
        user.email = if (!isEmailValid) "" else email!!
        user.phone = TrimPhoneCoroutine(this, phone).invoke()
        // True only if the latest phone status is Verified, so updatePhoneStatus must have run for
        // this phone first.
        user.phoneVerified = phoneStatusLiveData.value?.peekContent() == PhoneStatus.Verified
        user.birthDay = DateUtils.formatBirthday(birthday)
        return user
    }

    internal fun updatePhoneStatus(phone: String?) {
        val align = currentPhone
        val isPhoneVerified = align != null && align.isNotEmpty()
        // With currentPhone "+15551234567", the same input gives Verified, "+15559999999" gives
        // MustVerify, and an empty or non-phone input gives Ignore.
        if (isPhoneVerified && align == phone) {
            phoneStatusLiveData.value = Event(PhoneStatus.Verified)
        } else if (!(phone == null || phone.isEmpty()) && Patterns.PHONE.matcher(phone).matches()) {
            phoneStatusLiveData.value = Event(PhoneStatus.MustVerify)
        } else {
            phoneStatusLiveData.value = Event(PhoneStatus.Ignore)
        }
    }

    internal suspend fun submitUser(user: User) {
        saveStatusLiveData.value = Event(Resource.loading())
        val result = withContext(Dispatchers.IO) { repository.registerUser(user) }
        when (result) {
            is Success -> saveStatusLiveData.value = Event(Resource.success(true))
            is Failure -> saveStatusLiveData.value = Event(Resource(Status.ERROR, null, result.message))
            is AreaMinError -> {
                // Uses the error's own message resource when present, otherwise the generic order
                // minimum string.
                val message = if (result.messageRes != null) {
                    getApplication<Application>().getString(result.messageRes!!)
                } else {
                    getApplication<Application>().getString(R.string.order_min)
                }
                saveStatusLiveData.value = Event(Resource(Status.ERROR, null, message))
            }
        }
    }


    override fun onCleared() {
        super.onCleared()
        sessionManager.removeListener(this)
    }
}
