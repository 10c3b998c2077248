package app.password

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import repository.AccountRepository
import app.resource.Resource
import biometric.BiometricHelper
import com.braronia.app.core.models.User
import form.FormState

/** State of the change-password sheet: the form, and the outcome of the change. */
class PasswordViewModel(application: Application, val repository: AccountRepository) : BaseViewModel(application) {
    val formState = MutableLiveData<FormState>()
    val resource = MutableLiveData<Resource<Any?>>()
    /**
     * The same object as resource, exposed read-only to observers.
     */
    val changePasswordState: LiveData<Resource<Any?>> = resource

    /** Encrypts the new [password] for the user's biometric sign-in and stores it. */
    fun updateBiometricPassword(user: User, password: String) =
        saveCredentialsJob(user.uuid, BiometricHelper.getInstance(app).createFilter(user.uuid, password))
}
