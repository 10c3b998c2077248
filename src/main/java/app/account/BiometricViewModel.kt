/*
 * Backs the biometric sign-in screens: it checks typed credentials into form-state LiveData,
 * reports which biometric sensor the device offers, and enables biometric login for a user by
 * storing a filter built from the password. It sits in the BiometricHelper instance's listeners
 * from creation until onCleared. Longer work, such as sign-in, loading users and saving the
 * filter, goes to top-level coroutine functions that receive this view model, launched in
 * viewModelScope so they are cancelled when it is cleared.
 */
package app.account

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.util.Patterns
import androidx.biometric.BiometricManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import repository.AccountRepository
import biometric.BiometricHelper
import app.biometric.BiometricType
import com.braronia.app.R
import com.braronia.app.core.models.User
import form.FormState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.resource.Failure
import app.resource.Resource
import app.resource.Success
import app.util.StringUtils
import app.cart.ReactiveHandler
import java.util.concurrent.Executor
import timber.log.Timber

class BiometricViewModel(application: Application, val repository: AccountRepository) : BaseViewModel(application) {

    lateinit var executor: Executor
    /**
     * Property initializers and init blocks run in source order, so this must stay above the init
     * block that registers with it.
     */
    val biometricManager = BiometricHelper.getInstance(getApplication<Application>())

    val mutableFormState = MutableLiveData<FormState>()
    val formState: MutableLiveData<FormState> = mutableFormState

    val mutableAuthResult = MutableLiveData<Resource<Any?>?>()
    val authResult: MutableLiveData<Resource<Any?>?> = mutableAuthResult

    val mutableBiometricResult = MutableLiveData<Any?>()
    val biometricResult: MutableLiveData<Any?> = mutableBiometricResult

    val usersFlow = repository.userDao.getUsers()
    val mutableUsers = MutableLiveData<Resource<User>>()
    val users: MutableLiveData<Resource<User>> = mutableUsers

    val mutableSelection = MutableLiveData<Any?>()

    init {
        if (!biometricManager.listeners.contains(this)) biometricManager.listeners.add(this)
    }

    val mappedState: LiveData<*> =
        StringUtils.mapLiveData(mutableSelection, ReactiveHandler(this, 19))

    override fun onCleared() {
        super.onCleared()
        // Removal undoes the registration from init, so the helper does not keep a cleared view
        // model.
        if (biometricManager.listeners.contains(this)) biometricManager.listeners.remove(this)
    }

    /**
     * Builds a filter from the user's uuid and password and stores it on the IO dispatcher. It
     * then marks the user as biometric, default and active, saves it and clears the cache for that
     * uuid. Returns Success with the user, or Failure with the message of any Exception thrown
     * along the way, instead of rethrowing it.
     */
    suspend fun authenticate(user: User, password: String) =
        try {
            val authUuid = user.uuid
            val filter = biometricManager.createFilter(authUuid, password)
            withContext<Unit>(Dispatchers.IO) {
                saveFilterCoroutine(this@BiometricViewModel, authUuid, filter)
            }
            // These flags are set only after the filter is saved; if saving throws, neither the
            // user object nor its stored record is changed.
            user.useBiometric = true
            user.defaultUser = true
            user.active = true
            repository.saveUser(user)
            val clearCacheUuid = user.uuid
            repository.clearCache(clearCacheUuid)
            Success(user)
        } catch (e: Exception) {
            Failure(e.localizedMessage)
        }

    /**
     * Maps androidx BiometricManager.canAuthenticate() to a BiometricType; every listed error
     * code, and any code not listed, gives none.
     */
    fun getAvailableBiometricType(): BiometricType {
        val context = biometricManager.context
        val packageManager: PackageManager? = context.packageManager
        // This local shadows the biometricManager property, so from here the name means the
        // androidx BiometricManager for the helper's context.
        val biometricManager = BiometricManager.from(context)
        return when (biometricManager.canAuthenticate()) {
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                Timber.d("No biometric features available on this device.")
                BiometricType.none
            }
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                Timber.d("Biometric features are currently unavailable.")
                BiometricType.none
            }
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                Timber.d("Biometric features are not enrolled.")
                BiometricType.none
            }
            BiometricManager.BIOMETRIC_SUCCESS -> {
                Timber.d("App can authenticate using biometrics.")
                // From API level Q the checks run face, then iris, then fingerprint, so a device
                // reporting both face and fingerprint yields faceid; earlier levels check only
                // fingerprint. A null package manager fails every check and gives none.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    when {
                        packageManager?.hasSystemFeature(PackageManager.FEATURE_FACE) == true -> {
                            Timber.d("Face sensor found!")
                            BiometricType.faceid
                        }
                        packageManager?.hasSystemFeature(PackageManager.FEATURE_IRIS) == true -> {
                            Timber.d("Iris sensor found!")
                            BiometricType.iris
                        }
                        packageManager?.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) == true -> {
                            Timber.d("Fingerprint sensor found!")
                            BiometricType.fingerprint
                        }
                        else -> BiometricType.none
                    }
                } else {
                    when {
                        packageManager?.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) == true -> {
                            Timber.d("Fingerprint sensor found!")
                            BiometricType.fingerprint
                        }
                        else -> BiometricType.none
                    }
                }
            }
            else -> BiometricType.none
        }
    }

    /** The password dialog's field: valid once it holds text. */
    fun formDataChanged(filled: Boolean) {
        mutableFormState.value = FormState(passwordValid = filled)
    }

    fun refreshUsers() {
        viewModelScope.launch {
            loadResultCoroutine(this@BiometricViewModel)
        }
    }

    /**
     * Posts a FormState holding one error for the first failing check, or starts sign-in once the
     * email is well formed and the password is non-empty. postValue lets this run off the main
     * thread, unlike formDataChanged.
     */
    fun validateCredentials(
        email: String, password: String
    ) {
        val isEmailValid =
            (email.isNotEmpty() or email.isNotBlank()) && Patterns.EMAIL_ADDRESS.matcher(email)
                .matches()
        // Validity needs at least six characters, yet only an empty password blocks sign-in: a
        // well-formed email with a four-character password reaches signInFlowCoroutine with
        // isPasswordValid false.
        val isPasswordValid = password.isNotEmpty() && password.length > 5

        // Branch order matters: an email of three spaces is not empty, so it skips the first
        // branch and gets invalid_email_nonexisting from the pattern branch.
        when {
            email.isEmpty() -> {
                mutableFormState.postValue(
                    FormState(
                        emailError = R.string.invalid_email_biometric,
                        emailValid = isEmailValid,
                        passwordValid = isPasswordValid
                    )
                )
            }

            email.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> {
                mutableFormState.postValue(
                    FormState(
                        emailError = R.string.invalid_email_nonexisting,
                        emailValid = isEmailValid,
                        passwordValid = isPasswordValid
                    )
                )
            }

            password.isEmpty() -> {
                mutableFormState.postValue(
                    FormState(
                        passwordError = R.string.invalid_password,
                        emailValid = isEmailValid,
                        passwordValid = isPasswordValid
                    )
                )
            }

            else -> {
                viewModelScope.launch {
                    signInFlowCoroutine(this@BiometricViewModel, email, password, isEmailValid, isPasswordValid)
                }
            }
        }
    }
}
