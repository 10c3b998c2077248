package app.account2

import com.google.i18n.phonenumbers.NumberParseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun verifyPhoneNumberCoroutine(viewModel: VerifyViewModel) {
    val e = viewModel.firstMutable
    // An empty or null contact is reported as missing without starting the loading state.
    if (viewModel.inputContact.isNullOrEmpty())
        return e.setValue(Event(Resource(Status.ERROR, null, viewModel.application.getString(R.string.phone_missing))))
    e.setValue(Event(Resource.loading()))
    try {
        val shouldProceed = withContext(Dispatchers.IO) {
            phoneCheckCoroutine(viewModel)
        }
        // A false check reports an invalid number; a true one posts the stored contact as the
        // success value.
        if (shouldProceed) {
            val regionCode = withContext(Dispatchers.IO) {
                readStoredTokenCoroutine(viewModel)
            }
            e.setValue(Event(Resource.success(regionCode)))
        } else e.setValue(Event(Resource(Status.ERROR, null, viewModel.application.getString(R.string.invalid_phone))))
    } catch (e1: NumberParseException) {
        Logger.w(e1)
        return e.setValue(Event(Resource(Status.ERROR, null, e1.localizedMessage)))
    }
}
