/*
 * Handles the two buttons of the reset-code screen by running repository calls in the fragment's
 * view model and posting `Resource` events back to it. Verification reports on `messageMutable`
 * and resend reports on `resultMutable`, so observers can tell the two outcomes apart. Each branch
 * posts a loading event first, then runs the repository call on `Dispatchers.IO`. After that call
 * it posts success or error on the main thread. The view model's email is the address used for
 * both requests.
 */
package app.passwordreset

import android.view.View
import androidx.lifecycle.viewModelScope
import app.event.Event
import app.resource.Failure
import app.resource.Resource
import app.resource.Status
import app.resource.Success
import com.braronia.app.R
import com.braronia.app.user.reset.ResetOtpFragment
import com.braronia.app.widgets.OtpEditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// mode 0 verifies the entered code, any other mode sends the code again
class OtpClickListener(
        private val fragment: ResetOtpFragment,
        private val mode   : Int
    ) : View.OnClickListener
{
    // All state is read from the fragment at click time, so the fragment's view model and binding
    // must already exist. A null binding makes the `!!` throw.
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val viewModel = fragment.viewModel
                val code = (fragment.binding!!.e as OtpEditText).text.toString()
                // When the view model's email is empty, an `enter_otp` error is posted and no
                // request starts.
                if (viewModel.email.isEmpty()) {
                    val message = viewModel.app.getString(R.string.enter_otp)
                    viewModel.messageMutable.setValue(Event(Resource(Status.ERROR, null, message)))
                } else {
                    // The coroutine belongs to the view model's scope, so it is cancelled only
                    // when that view model is cleared, not when the view goes away.
                    viewModel.viewModelScope.launch {
                        val resource = Resource
                        viewModel.messageMutable.setValue(Event(resource.loading()))
                        val result = withContext(Dispatchers.IO) {
                            val repository = viewModel.repository
                            val result = repository.resetPassword(viewModel.email, code)
                            result
                        }
                        // Success carries the code that was typed, not any data from the
                        // repository result.
                        if (result is Success) viewModel.messageMutable.setValue(Event(resource.success(code)))
                        else {
                            // Unlike resend, a non-`Failure` error here falls back to the
                            // `invalid_code` string.
                            val message = if (result is Failure) result.message else
                                viewModel.app.getString(R.string.invalid_code)
                            viewModel.messageMutable.setValue(Event(Resource(Status.ERROR, null, message)))
                        }
                    }
                }
                return
            }
            else -> {
                val fragment = fragment
                val viewModel = fragment.viewModel
                // The email is captured before launching, so the request uses the value present at
                // click time.
                val email = viewModel.email
                viewModel.viewModelScope.launch {
                    val resource = Resource
                    viewModel.resultMutable.setValue(Event(resource.loading()))
                    val result = withContext(Dispatchers.IO) {
                        val repository = viewModel.repository
                        val result = repository.sendVerificationCode(email)
                        result
                    }
                    // `result.data` is passed through as is and may be null.
                    if (result is Success) viewModel.resultMutable.setValue(Event(resource.success(result.data)))
                    else {
                        val message = if (result is Failure) result.message else
                            viewModel.app.getString(R.string.error_generic_msg)
                        viewModel.resultMutable.setValue(Event(Resource(Status.ERROR, null, message)))
                    }
                }
                return
            }
        }
    }
}
