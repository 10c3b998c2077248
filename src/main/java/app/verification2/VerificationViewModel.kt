package app.verification2

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.checkout3.CheckoutSession
import app.event.Event
import app.repository.AppRepository
import app.resource.Resource
import com.braronia.app.core.models.User
import kotlinx.coroutines.launch

/**
 * The guest's contact details screen's model (factory kind 9): the form's fields, checked by the
 * checkout session, which keeps the user for the order.
 */
class VerificationViewModel(application: Application, val repository: AppRepository) : BaseViewModel(application) {
    val sessionManager: CheckoutSession = CheckoutSession.getInstance(application)

    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var phone: String? = null

    /** The form's check box: the details go on to the sign-up form instead. */
    var signUp = false

    /** The user the form was loaded with (the signed-in one, else the session's guest). */
    private var loadedUser: User? = null

    /** Whether the phone typed is the loaded user's verified one. */
    var phoneVerified = false

    private val userMutable = MutableLiveData<User?>()
    /** The user whose details fill the form. */
    val user: LiveData<User?> = userMutable

    /** The result of keeping the details for the order. */
    val messageState = MutableLiveData<Event<Resource<User?>>>()
    override val messages: LiveData<Event<Resource<User?>>> = messageState

    /** The result of checking the details before the sign-up form. */
    val navigationState = MutableLiveData<Event<Resource<User?>>>()
    val navigation: LiveData<Event<Resource<User?>>> = navigationState

    /** The account signed in on the device. */
    val userState: LiveData<User?> = repository.observeActiveUser()

    init {
        viewModelScope.launch { refreshCoroutine(this@VerificationViewModel) }
    }

    fun setChecked(checked: Boolean) {
        signUp = checked
    }

    /** The user the form describes: the signed-in account's record, else a new guest. */
    fun buildUser(): User {
        val user = loadedUser?.takeIf { it.uuid.isNotEmpty() } ?: User()
        user.firstName = firstName
        user.lastName = lastName
        user.fullName = listOfNotNull(firstName, lastName).joinToString(" ")
        user.email = email ?: ""
        user.phone = phone
        user.phoneVerified = phoneVerified
        return user
    }

    /** Keeps the form's details for the order when they pass the checks. */
    suspend fun save() = checkoutCoroutine(this)

    /** A signed-in user's changed details are stored on the device. */
    suspend fun saveUser(user: User) = repository.saveUser(user)

    suspend fun loadUserPhone() {
        val user = if (repository.isUserLoggedIn()) repository.getCurrentUser() else sessionManager.user
        loadedUser = user
        phone = user?.phone
        userMutable.postValue(user)
    }

    fun updateVerificationStatus() {
        phoneVerified = loadedUser?.phoneVerified == true && loadedUser?.phone == phone
    }
}

/** Loads the form again. */
suspend fun refreshData(viewModel: VerificationViewModel) = refreshCoroutine(viewModel)

/** The phone typed: it stays verified only while it is the loaded user's verified one. */
fun verifyPhone(viewModel: VerificationViewModel, phone: String) {
    viewModel.phone = phone
    viewModel.updateVerificationStatus()
}
