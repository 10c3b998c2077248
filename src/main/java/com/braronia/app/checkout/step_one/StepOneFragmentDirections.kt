package com.braronia.app.checkout.step_one

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.braronia.app.R

/** Where checkout step one goes after a payment method is picked. */
class StepOneFragmentDirections private constructor() {
    /**
     * Carries an argument bundle with the action, which ActionOnlyNavDirections does not.
     */
    private class Action(override val actionId: Int, override val arguments: Bundle) : NavDirections

    companion object {
        /** The payment-method list (PaymentMethodsFragment). */
        fun actionStepOneFragmentToDeliveryPaymentMethod(): NavDirections = ActionOnlyNavDirections(R.id.select_card_action)

        /** A new card's form; [canSaveCard] offers to keep it (CheckoutCardInfoFragmentArgs). */
        fun actionStepOneFragmentToDeliveryPaymentSaveCard(canSaveCard: Boolean): NavDirections =
            Action(R.id.card_to_save, Bundle().apply { putBoolean("can_save_card", canSaveCard) })

        /** The phone's one-time code before paying. */
        fun actionStepOneFragmentToPhone(phone: String?): NavDirections =
            Action(R.id.action_stepOneFragment_to_phone, Bundle().apply { putString("phone", phone) })
    }
}
