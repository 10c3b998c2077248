/*
 * Observes the reset screen's streams by type. Type 0 takes the reset request's Resource and, on
 * success, turns its pair of email and message into arguments for the verify-code destination. Any
 * other type rebuilds the form state from the entered email. The loading and error statuses only
 * toggle the spinner or show the resource's message.
 */
package app.passwordreset

import android.os.Bundle
import android.util.Patterns
import androidx.navigation.fragment.findNavController
import form.FormState
import app.resource.Resource
import app.resource.Status
import com.google.android.material.textfield.TextInputEditText
import com.braronia.app.user.reset.ResetFragment
import java.util.HashMap
import com.braronia.app.R

class ResetFragmentObserver(
    val fragment: ResetFragment,
    val type: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                val resource = value as Resource<*>
                when (resource.status) {
                    Status.SUCCESS -> {
                        fragment.hideLoading()
                        val data = resource.data
                        if (data != null) {
                            // The data must be a Pair whose first value is the email and whose
                            // second is an optional message, and any other type throws a
                            // ClassCastException.
                            val pair = data as Pair<*, *>
                            val email = pair.first as String?
                            // Arguments for the next destination
                            val map = HashMap<String, Any?>()
                            // A null email throws here, so the app never navigates without the
                            // required argument.
                            if (email == null) {
                                throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
                            }
                            map["email"] = email
                            // A null second value is still stored under msg, so the bundle
                            // receives a null string and not the empty fallback below.
                            map["msg"] = pair.second as String?
                            val navController = fragment.findNavController()
                            val bundle = Bundle()
                            if (map.containsKey("email")) {
                                bundle.putString("email", map["email"] as String?)
                            }
                            if (map.containsKey("msg")) {
                                bundle.putString("msg", map["msg"] as String?)
                            } else {
                                bundle.putString("msg", "")
                            }
                            navController.navigate(R.id.action_reset_to_verify_code, bundle, null)
                        } else {
                            // A success with no data is shown as an unknown error instead of
                            // navigating.
                            fragment.showMessage(R.string.unknown_error)
                        }
                    }
                    Status.ERROR -> {
                        fragment.hideLoading()
                        fragment.showError(resource.message)
                    }
                    Status.LOADING -> fragment.showLoading()
                }
            }
            else -> {
                val resetViewModel = fragment.resetViewModel

                val email = (fragment.binding!!.e as TextInputEditText).text.toString()

                val form = resetViewModel.formMutable
                // The email is valid when it is filled and matches the e-mail pattern
                val allFilled = (email.length > 0)
                // An empty field passes this check, but allFilled rejects it, so emailValid is
                // true only for a non-empty string that matches the pattern; for example, "" gives
                // false && true = false.
                val allValid = (email.length == 0 || Patterns.EMAIL_ADDRESS.matcher(email).matches())

                // Build a new form state
                val newState = FormState(
                    emailValid = allFilled && allValid
                )

                // A new FormState replaces the previous value instead of updating its fields.
                form.setValue(newState)
            }
        }
    }
}
