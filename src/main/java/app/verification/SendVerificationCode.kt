/*
 * Sends a verification code for the model's phoneNumber and reports progress, the response or an
 * error on messageLiveData. Validation and the request run on the IO dispatcher, while every
 * LiveData write uses value on the caller's thread.
 */
package app.verification

import android.app.Application
import app.event.Event
import logging.Logger2 as Logger
import app.resource.Resource
import app.resource.Status
import com.google.i18n.phonenumbers.NumberParseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PhoneVerificationViewModel.sendVerificationCode() {
    // A null or empty number fails at once, before any loading state is emitted.
    if (phoneNumber.isNullOrEmpty()) {
        messageLiveData.value = Event(
            Resource(Status.ERROR, null, getApplication<Application>().getString(R.string.error_no_phone_number))
        )
        return
    }

    // withContext resumes on the caller's dispatcher, so these value assignments need the caller
    // to be on the main thread.
    messageLiveData.value = Event(Resource.loading())
    try {
        val validNumber = withContext(Dispatchers.IO) {
            isPhoneNumberValid()
        }
        // A code is requested only for a number that passes isPhoneNumberValid; otherwise
        // txt_invalid_phone_number is reported.
        if (validNumber) {
            val response = withContext(Dispatchers.IO) { requestVerificationCode() }
            messageLiveData.value = Event(Resource.success(response))
        } else {
            messageLiveData.value = Event(
                Resource(Status.ERROR, null, getApplication<Application>().getString(R.string.txt_invalid_phone_number))
            )
        }
    } catch (er: NumberParseException) {
        // Only NumberParseException is caught, and it replaces the loading state with an error
        // carrying its message. Other exceptions propagate to the caller.
        Logger.d(er)
        messageLiveData.value = Event(
            Resource(Status.ERROR, null, er.localizedMessage)
        )
    }
}
