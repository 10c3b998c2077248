/*
 * Fetches the user's coupon code from the account repository and reports each stage through the
 * view model's LiveData. It publishes loading first, then either the code text plus a rendered
 * code bitmap, or an error message plus an empty failure result event. Rendering runs on the IO
 * dispatcher and the countdown runs on Main. The setValue calls run on the caller's thread, so
 * load must be entered on the main thread.
 */
package app.dialog

import android.graphics.Bitmap
import app.event.Event
import app.resource.Failure
import app.resource.Resource
import app.resource.Status
import app.resource.Success
import com.braronia.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CouponCodeLoader(private val viewModel: CouponViewModel) {
    suspend fun load() {
        // Stops any countdown still held from an earlier load before the state resets to loading.
        viewModel.countDownTimer?.cancel()
        viewModel.stateData.setValue(Resource.loading(null))
        with(viewModel.repository.getUserCode()) {
            // Results that are neither Success nor Failure fall into the empty branch, which
            // leaves the state at loading.
            when (this) {
                is Success -> {
                    val couponCode = data?.code
                    // A successful response without a code is handled like a failure: the same
                    // error state, message and empty failure event.
                    if (couponCode == null) {
                        val errorMsg = viewModel.context.getString(R.string.sales_issue_content)
                        viewModel.stateData.setValue(
                            Resource(
                                Status.ERROR,
                                null,
                                errorMsg
                            )
                        )
                        viewModel.messageData.setValue(Failure(viewModel.context.getString(R.string.sales_issue_content)))
                        viewModel.resultData.setValue(Event(Failure("")))
                    } else {
                        // A missing timeout falls back to 60, which is passed unchanged to
                        // runCountdown.
                        val timeout = data?.timeout ?: 60
                        val codeBitmap: Bitmap = withContext(Dispatchers.IO) {
                            renderCodeBitmap(viewModel, couponCode)
                        }
                        // The code text is published before the bitmap state, so an observer of
                        // both sees the message change first.
                        viewModel.messageData.setValue(Success(couponCode))
                        viewModel.stateData.setValue(
                            Resource.success(codeBitmap)
                        )
                        withContext(Dispatchers.Main) {
                            runCountdown(viewModel, timeout)
                        }
                    }
                }

                is Failure -> {
                    // The server's message wins; only when it is null does the generic sales issue
                    // string fill both the state and the message.
                    val errorMsg = message ?: viewModel.context.getString(R.string.sales_issue_content)
                    viewModel.stateData.setValue(
                        Resource(
                            Status.ERROR,
                            null,
                            errorMsg
                        )
                    )
                    viewModel.messageData.setValue(Failure(message ?: viewModel.context.getString(R.string.sales_issue_content)))
                    viewModel.resultData.setValue(Event(Failure("")))
                }
                else -> {}
            }
        }
    }
}
