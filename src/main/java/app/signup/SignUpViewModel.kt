package app.signup

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.checkout3.CheckoutSession
import repository.AccountRepository
import app.resource.Resource
import com.braronia.app.core.models.User
import form.SignUpFormState

/** State of the sign-up form: its validation, the account lookup and the registration. */
class SignUpViewModel(application: Application, val repository: AccountRepository) : BaseViewModel(application) {
    val checkout: CheckoutSession = CheckoutSession.getInstance(application)
    val state = MutableLiveData<SignUpFormState>()
    override val result = MutableLiveData<Resource<User>>()
    val submitResult = MutableLiveData<Resource<String>>()

    /** Validates the form, publishes the form state and returns it. */
    suspend fun submitSignUp(
        nameText: String, passwordText: String, termsText: String, emailText: String?,
        phoneText: String, emailInput: String, verificationCode: String,
    ): SignUpFormState {
        signUpCoroutine(this, nameText, passwordText, termsText, emailText, phoneText, emailInput, verificationCode)
        return state.value!!
    }
}
