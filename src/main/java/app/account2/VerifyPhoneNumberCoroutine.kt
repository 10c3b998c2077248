/*
 * Validates the entered contact as a phone number and posts the outcome to the first live data as
 * events: missing input or an invalid number gives an error, and a valid one gives success
 * carrying the contact.
 */
package app.account2

import app.event.Event
import com.braronia.app.R
import app.resource.Resource
import app.resource.Status
import timber.log.Timber
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun verifyPhoneNumberCoroutine(viewModel: VerifyViewModel) {
    val e = viewModel.firstMutable
    if (viewModel.inputContact.isNullOrEmpty())
        return e.setValue(Event(Resource(Status.ERROR, null, viewModel.app.getString(R.string.phone_missing))))
    e.setValue(Event(Resource.loading()))
    try {
        val shouldProceed = withContext(Dispatchers.IO) {
            phoneCheckCoroutine(viewModel)
        }
        if (shouldProceed) {
            val regionCode = withContext(Dispatchers.IO) {
                readStoredTokenCoroutine(viewModel)
            }
            e.setValue(Event(Resource.success(regionCode)))
        } else e.setValue(Event(Resource(Status.ERROR, null, viewModel.app.getString(R.string.invalid_phone))))
    } catch (e1: NumberParseException) {
        // Input that cannot be parsed at all reports the parser's own message rather than the
        // invalid-phone text.
        Timber.w(e1)
        return e.setValue(Event(Resource(Status.ERROR, null, e1.localizedMessage)))
    }
}

/** Whether the entered contact is a valid phone number; one that does not parse throws NumberParseException. */
internal fun phoneCheckCoroutine(viewModel: VerifyViewModel): Boolean {
    val util = PhoneNumberUtil.getInstance()
    // US is the default region, so input without a leading + and country code is read as a US
    // number.
    return util.isValidNumber(util.parse(viewModel.inputContact, "US"))
}
