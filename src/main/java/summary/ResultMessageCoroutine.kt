/*
 * Acts on the latest UI event's content. A warning or error posts a failed ResultState whose
 * message falls back to the generic checkout error. A message or refresh event submits the order
 * on the IO dispatcher.
 */
package summary

import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.checkout3.ErrorEvent
import app.checkout3.MessageEvent
import payment.RefreshEvent
import app.checkout3.WarningEvent
import result.ResultState
import com.braronia.app.R

suspend fun SummaryViewModel.resultMessage() {
    // A missing event or null content fails both is-checks, so nothing happens.
    val event = uiEvents.value
    val content = event?.content
    if (content is WarningEvent || content is ErrorEvent) {
        categoryViewModel.value = Event(
            ResultState(
                false,
                message = content?.message ?: context.getString(R.string.error_checkout)
            )
        )
    } else if (content is MessageEvent || content is RefreshEvent) {
        withContext(Dispatchers.IO) {
            submitOrder()
        }
    }
}
