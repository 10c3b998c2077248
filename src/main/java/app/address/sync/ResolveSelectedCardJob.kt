/*
 * Picks the next checkout action from the session's payment methods and posts it to orderState,
 * wrapped in an Event. Only a single method gets type-specific handling; any other count posts
 * SuccessMethod(null).
 */
package app.address.sync

import app.checkout3.BooleanResult
import app.checkout3.DeliveryAction
import app.checkout3.ErrorAction
import app.checkout3.NoChange
import app.checkout3.RequestPhoneVerify
import app.checkout3.SuccessMethod
import app.event.Event
import app.payment.PaymentType
import com.braronia.app.R

class ResolveSelectedCardJob(private val viewModel: CheckoutViewModel) {

    suspend fun run() {
        val paymentMethods = viewModel.session.paymentMethods

        // Если список пуст или в нём больше одного способа — публикуем событие без выбранного способа
        if (paymentMethods.isEmpty() || paymentMethods.size > 1) {
            viewModel.orderState.post(Event(SuccessMethod(null)))
            return
        }

        val singleMethod = paymentMethods[0]

        // creditcard gives NoChange when promoList is true, and otherwise the login check; cash
        // may ask for phone verification; any other type becomes an error with a localized
        // message.
        val result: DeliveryAction = when (singleMethod.type) {
            PaymentType.creditcard -> {
                // Для заказа
                if (viewModel.promoList) {
                    NoChange
                } else {
                    BooleanResult(viewModel.repository.isUserLoggedIn())
                }
            }

            PaymentType.cash -> {
                // Для карты
                if (viewModel.session.isSmsVerificationRequired(singleMethod)) {
                    RequestPhoneVerify(
                        viewModel.session.user?.phone,
                        singleMethod.cashType
                    )
                } else {
                    SuccessMethod(singleMethod)
                }
            }

            else -> {
                // Неизвестный тип — ошибка
                val errorMessage = viewModel.context.getString(R.string.comp_text_pizza_not_fount)
                ErrorAction(errorMessage)
            }
        }

        // Every path that passes the early return posts exactly one event here.
        viewModel.orderState.post(Event(result))
    }
}
