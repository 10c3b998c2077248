/*
 * Runs every checkout check against the view model's session and posts the first failure, in a
 * fixed order, to checkoutEvent. The checks cover the order type and amount limits, phone and
 * address submission, scheduled delivery time, payment option and a comment the merchant requires.
 * All statuses are computed up front, so submitUser and the other session calls run even when an
 * earlier check has already failed. If no check fails, the successful notes result is posted. A
 * failing payment option also clears the session's payment selection and details and refreshes
 * payment before its event is posted.
 */
package app.address.sync

import app.checkout3.CheckoutSession
import com.braronia.app.R
import app.event.Event
import result.ResultState
import state.DataError
import state.DataFailure
import state.DataSuccess
import app.util.StringUtils
import com.braronia.app.core.models.Address

class CheckoutStateLoader(
    private val viewModel: CheckoutViewModel
) {
    suspend fun load() {
        val session = viewModel.session
        val orderType = session.selectedOrderType

        val selectedOrderType = session.selectedOrderType
        // The order-type failures are checked before the amounts. A null order type with some
        // available types falls through to the else branch, so getMinAmount and getMaxAmount are
        // then called with null.
        val checkoutStatus = when {
            // When the user hasn't selected an order type and there are no available order types
            orderType == null && StringUtils.isEmpty(session.getAvailableOrderTypes()) ->
                ResultState(false, message = session.context.getString(R.string.order_type_unavailable))

            // When selected order type is not available
            selectedOrderType != null && !selectedOrderType.isAvailable() -> ResultState(false, message = session.context.getString(R.string.selected_order_type_unavailable))

            else -> {
                // Check the min and max amount
                val minAmount = session.getMinAmount(session.selectedOrderType)
                val maxAmount = session.getMaxAmount(session.selectedOrderType)
                val validateResult = session.validateAmounts(minAmount, maxAmount)
                // Any validation result other than the three known types, including null if
                // validateAmounts returns one, becomes the min_max_not_set failure.
                when (validateResult) {
                    is DataSuccess -> ResultState(true, null, null)
                    is DataError -> ResultState(false, message = validateResult.message)
                    is DataFailure -> ResultState(false, message = validateResult.message)
                    else -> ResultState(false, message = session.context.getString(R.string.min_max_not_set))
                }
            }
        }
        var paymentOption = session.getPaymentOption()
        val user = viewModel.ensurePhoneNumber()
        // Null when phoneUpdate has no value or no data. This address is passed to submitUser
        // together with the user.
        val address = viewModel.phoneUpdate.value?.data?.second as Address?
        val userPhoneStatus = session.submitUser(user, address)
        val deliveryStatus: ResultState = deliveryStatusOf(viewModel.session)
        val loadingStateResult = viewModel.loadingState.value?.second
        // Defaults to false when loadingState has no value, which keeps the required-comment check
        // from failing.
        val mEnabled = viewModel.loadingState.value?.first ?: false
        val instructions = loadingStateResult?.text
        // The merchant comment only fails when all of these hold: loading is enabled, the result
        // is enabled and required, and the text is null or empty. For example, text "" gives a
        // failure with comment_required_by_merchant, while text "x" gives success.
        val notes = if (mEnabled && loadingStateResult != null && loadingStateResult.isEnabled() == true && loadingStateResult.isRequired() && (instructions == null || instructions.isEmpty())) {
            ResultState(false, message = viewModel.context.getString(R.string.comment_required_by_merchant))
        } else {
            ResultState(true, null)
        }
        // The order is checkout, then phone, delivery, payment and notes. For example, if checkout
        // passes but both phone and delivery fail, only the phone event is posted.
        val result = when {
            checkoutStatus.status == false -> Event(checkoutStatus)
            userPhoneStatus.status == false -> Event(userPhoneStatus)
            deliveryStatus.status == false -> Event(deliveryStatus)
            paymentOption.status == false -> {
                val currentSession = viewModel.session
                currentSession.selectedPayment = null
                currentSession.paymentDetails = null
                currentSession.refreshPayment()
                Event(paymentOption)
            }
            notes.status == false -> Event(notes)
            else -> Event(notes)
        }
        // postValue is used because RefreshCheckoutJob calls load on Dispatchers.IO. Observers
        // receive the event later on the main thread.
        viewModel.checkoutEvent.postValue(result)
    }

    /**
     * Passes when the time check is disabled. Otherwise it needs a scheduled time whenever the
     * session requires one. A required non-ASAP time also needs an interval, so "asap" with no
     * interval passes, but a non-ASAP time with an empty interval fails.
     */
    private fun deliveryStatusOf(session: CheckoutSession): ResultState {
        if (!session.isTimeCheckEnabled()) return ResultState(true, null, null)
        val scheduledTime = session.store.openingStatus?.scheduledTime
        if (!scheduledTime.isNullOrEmpty() || !session.requiresScheduleTime()) {
            if (session.requiresScheduleTime()) {
                // A scheduled time other than ASAP also needs an interval
                val interval = session.store.openingStatus?.interval
                // ASAP is compared ignoring case, and a null scheduled time is simply not equal to
                // it.
                if (interval.isNullOrEmpty() && !session.store.openingStatus?.scheduledTime.equals("ASAP", true)) {
                    return ResultState(false, message = session.scheduleErrorMessage())
                }
            }
            return ResultState(true, null, null)
        }
        return ResultState(false, message = session.scheduleErrorMessage())
    }
}
