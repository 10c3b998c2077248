/*
 * Routes LiveData updates of the code-verification screen to the fragment, with caseIndex choosing
 * how the untyped value is cast and handled. Case 0 handles the submit result, case 1 the resend
 * result, case 2 the countdown text, and any other index shows an error with no message. Each
 * Resource case shows loading on LOADING and hides it on SUCCESS or ERROR.
 */
package app.signup

import android.view.View
import app.resource.Resource
import app.resource.Status
import app.util.StringUtils
import com.braronia.app.user.signup.SignUpCodeVerificationFragment
import kotlin.jvm.functions.Function1

internal class CodeVerificationObserver(private val fragment: SignUpCodeVerificationFragment
                                              , private val caseIndex: Int) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when (caseIndex) {
            0 -> {
                val it = it as Resource<String?>
                val data: String?
                when (it.status) {
                    Status.SUCCESS -> {
                        fragment.hideLoading()
                        data = it.data
                        // A null or blank success message is skipped, but the steps after it still
                        // run.
                        if (StringUtils.isNotBlank(data))
                            fragment.showMessage(data)
                        // After a successful submit, the phone is marked through startRequest and
                        // the back-press handler is released, so the user is no longer held on
                        // this screen.
                        fragment.viewModel.startRequest()
                        fragment.backPressHandler().release()
                    }
                    Status.ERROR -> {
                        fragment.hideLoading()
                        fragment.showError(it.message)
                    }
                    Status.LOADING -> {
                        fragment.showLoading()
                    }
                }
            }
            1 -> {

                val it = it as Resource<Boolean?>
                when (it.status) {
                    Status.SUCCESS -> {
                        fragment.hideLoading()
                        // The countdown restarts only after the repository reports success, not
                        // when the resend button is clicked.
                        fragment.viewModel.resendTimer.start()
                    }
                    Status.ERROR -> {
                        fragment.hideLoading()
                        // A failed resend uses showMessage rather than showError, unlike a failed
                        // submit.
                        fragment.showMessage(it.message)
                    }
                    Status.LOADING -> {
                        fragment.showLoading()
                    }
                }
            }
            2 -> {

                // A value that is not a String throws ClassCastException here.
                val s = it as String
                // Non-blank text such as "00:42" hides secondContainer and shows the text in
                // secondView; blank text shows the container again and hides secondView.
                if (StringUtils.isNotBlank(s)) {
                    fragment.binding!!.secondContainer.visibility = View.GONE
                    fragment.binding!!.secondView.visibility = View.VISIBLE
                    fragment.binding!!.secondView.text = s
                } else {
                    fragment.binding!!.secondContainer.visibility = View.VISIBLE
                    fragment.binding!!.secondView.visibility = View.GONE
                }
            }
            else -> {

                val s = it as String
                fragment.showError(null)
            }
        }
    }

}
