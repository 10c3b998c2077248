package app.signup

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.checkout3.CheckoutSession
import app.resource.Resource
import app.validation.InputValidator
import com.braronia.app.core.models.User
import com.google.i18n.phonenumbers.PhoneNumberUtil
import form.SignUpFormState
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import repository.AccountRepository

/** State of the sign-up form: field checks, the registration and the email lookup. */
class SignUpViewModel(application: Application, val repository: AccountRepository) : BaseViewModel(application) {
    val checkout = CheckoutSession.getInstance(application)
    val state = MutableLiveData<SignUpFormState>()
    override val result = MutableLiveData<Resource<User?>>()
    val submitResult = MutableLiveData<Resource<String?>>()

    /** Checks the form's fields (in the screen's order) and returns the state it publishes. */
    suspend fun submitSignUp(first: String, last: String, email: String, phone: String?, birthDate: String, password: String, confirm: String): SignUpFormState {
        // A null phone is checked as an empty string.
        signUpCoroutine(this, first, last, birthDate, password, confirm, email, phone ?: "")
        // Throws if the checks published no state.
        return state.value!!
    }

    /**
     * The checkout sign-up's form: [name] is the full name (first word, then the rest); [nik] is not
     * sent.
     */
    suspend fun signUpFlow(email: String, password: String, name: String, phone: String, birthDate: String, nik: String, passwordConfirm: String) {
        // For "Ann Lee Smith" first is "Ann" and the rest "Lee Smith"; a one-word name gives an
        // empty last name.
        val first = name.trim().substringBefore(' ')
        signUpFlowCoroutine(this, first, name.trim().substringAfter(' ', ""), email, phone, birthDate, password, passwordConfirm)
    }

    fun parseBirthDate(text: String) = parseDate(text)

    /** Year, month and day of the birth date field ("yyyy-MM-dd"), today when it holds none. */
    fun parseDate(text: String): Triple<Int, Int, Int> {
        val calendar = Calendar.getInstance()
        // Unreadable text leaves the calendar at today, since the parse error and a null result
        // are both caught. Parsing is lenient, so "2001-13-01" rolls over to January 2002.
        runCatching { calendar.time = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text)!! }
        // Calendar.MONTH counts from 0: "2001-03-09" gives (2001, 2, 9).
        return Triple(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
    }
}

/**
 * Only the email is checked here, through InputValidator.
 */
fun validateTerms(email: String) = InputValidator.isValidEmail(email)

/** Whether [phone] is a valid (US by default) phone number. */
fun validateCode(phone: String) =
    runCatching { PhoneNumberUtil.getInstance().run { isValidNumber(parse(phone, "US")) } }.getOrDefault(false)
