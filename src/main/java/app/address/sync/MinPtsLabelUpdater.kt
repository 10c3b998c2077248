/*
 * Checks a points minimum and publishes the result on addressState. TokenFetcher gives the
 * required points and PositionLoader decides pass or fail, both on the default dispatcher. On
 * failure, the pts_required message is filled with the current points, the label, the required
 * points and the label again.
 */
package app.address.sync

import app.event.Event
import app.resource.Failure
import app.resource.Success
import com.braronia.app.R
import kotlinx.coroutines.Dispatchers
import logging.Logger2
import kotlinx.coroutines.withContext

internal class MinPtsLabelUpdater(private val viewModel: CheckoutViewModel) {
    suspend operator fun invoke() {
        val pts = withContext(Dispatchers.Default) { TokenFetcher(viewModel) () }

        Logger2.debug("MinPtsToOrder Pts $pts")
        val ok = withContext(Dispatchers.Default) { PositionLoader(viewModel, pts) () }
        if (ok) {
            viewModel.addressState.value = Event(Success())
        } else {
            val p = viewModel.paymentManager.currentPoints()
            val l = viewModel.paymentManager.pointsLabel()
            Logger2.debug("MinPtsToOrder $p Label $l")
            val failureStr =
                String.format(viewModel.context.getString(R.string.pts_required), p, l, pts, l)
            viewModel.addressState.value = Event(Failure(message = failureStr))
        }
    }
}
