/*
 * Routes LiveData updates of the sign-up form to SignUpFragment, with caseIndex choosing the
 * handling. Cases 0 and 3 and above treat the value as a field's text and revalidate the whole
 * form. Case 1 handles a Resource whose success does nothing. Case 2 handles the sign-up result:
 * on success it reloads the screen and either opens the verification screen with the returned
 * phone or releases the back-press handler.
 */
package app.signup

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import app.resource.Resource
import app.resource.Status
import app.util.StringUtils
import com.braronia.app.R
import com.braronia.app.user.signup.SignUpFragment
import kotlin.jvm.functions.Function1

internal class SignUpObserver(private val fragment: SignUpFragment
                              , private val caseIndex: Int) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when (caseIndex) {
            0 -> {
                // The cast makes a non-String value throw ClassCastException; the value itself is
                // not used.
                val s = it as String
                fragment.validateForm()
            }
            1 -> {
                val it = it as Resource<Any>
                when(it.status){
                    // SUCCESS does nothing here, so the loading indicator stays shown unless
                    // another update hides it.
                    Status.SUCCESS ->{

                    }
                    Status.ERROR ->{
                        fragment.hideLoading()
                        fragment.showMessage(message = it.message)
                    }
                    Status.LOADING ->{
                        fragment.showLoading()
                    }
                }
            }
            2 -> {
                val it = it as Resource<String?>
                when (it.status) {
                    Status.SUCCESS -> {
                        fragment.hideLoading()
                        // The screen is reloaded before the branch on the data, so it runs for
                        // every success.
                        fragment.reloadScreen()
                        val s = it.data
                        // Worked cases: "555" navigates to signUpVerification with phone "555"; a
                        // blank string only reloads; null releases the back-press handler instead.
                        if (s != null) {
                            if (StringUtils.isNotBlank(s)) {
                                fragment.findNavController().navigate(R.id.signUpVerification, Bundle().apply {
                                    // The phone is passed under the key "phone" for the
                                    // destination to read.
                                    putString("phone", s)
                                })
                            }
                        } else
                            fragment.backPressHandler().release()
                    }
                    Status.ERROR -> {
                        fragment.hideLoading()
                        fragment.reloadScreen()
                        // A null message falls back to the generic something_went_wrong text.
                        fragment.showSnackbar(it.message ?: fragment.getString(R.string.something_went_wrong))
                        // Back-press is released on error as well as on a null success.
                        fragment.backPressHandler().release()
                    }
                    Status.LOADING -> {
                        fragment.showLoading()
                    }
                }
            }
            3 -> {
                val s = it as String
                fragment.validateForm()
            }
            4 -> {
                val s = it as String
                fragment.validateForm()
            }
            5 -> {
                val s = it as String
                fragment.validateForm()
            }
            6 -> {
                val s = it as String
                fragment.validateForm()
            }
            7 -> {
                val s = it as String
                fragment.validateForm()
            }
            else -> {
                val s = it as String
                fragment.validateForm()
            }
        }
    }

}
