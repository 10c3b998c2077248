/*
 * Result handler for ObreNexFragment that is invoked as a plain function with an untyped payload
 * and chooses behaviour by the action code fixed at construction. Code 0 reacts to a Resource
 * status by driving the loading indicator, going back on success or showing a bottom-sheet dialog
 * on error. Code 1 passes a User to the fragment, and any other code calls handleMessage.
 */
package obrenex

import android.view.View
import app.backpress.SwitchAction
import com.braronia.app.R
import com.braronia.app.checkout.obrenex.ObreNexFragment
import com.braronia.app.core.models.User
import app.actions.BaseBottomSheetFragment
import app.resource.Resource
import app.resource.Status

class ObreNexCallback(
    val fragment: ObreNexFragment,
    val action: Int
) : (Any) -> Unit {
    override fun invoke(data: Any) {
        when (action) {
            0 -> {
                // Throws ClassCastException if action 0 receives something other than a Resource.
                val dataResource = data as Resource<*>
                when (dataResource.status) {
                    Status.SUCCESS -> {
                        fragment.hideLoading()
                        fragment.goBack()
                    }

                    Status.ERROR -> {
                        fragment.hideLoading()
                        // A case-insensitive match on "exist", for example "Email already exists",
                        // gets a dialog whose positive button triggers SwitchAction with code 5.
                        if (dataResource.message?.contains("exist", true) == true) {
                            BaseBottomSheetFragment.showDialog(
                                fragment = fragment,
                                title = fragment.getString(R.string.signup),
                                text = dataResource.message,
                                positiveText = fragment.getString(R.string.signup_login),
                                negativeText = fragment.getString(android.R.string.cancel),
                                action = SwitchAction(fragment, 5),
                            )
                        } else {
                            // Any other error, or a null message, gets a plain dialog that falls
                            // back to the generic sign-up error string.
                            BaseBottomSheetFragment.showDialog(
                                fragment = fragment,
                                title = fragment.getString(R.string.signup),
                                text = dataResource.message ?: fragment.getString(R.string.message_error_sign_up),
                                positiveText = fragment.getString(R.string.ok),
                            )
                        }
                        // Runs after either dialog; the binding!! throws if the fragment's view
                        // binding is already null.
                        fragment.binding!!.resultView.visibility = View.VISIBLE
                    }

                    Status.LOADING -> {
                        fragment.showLoading()
                    }
                }
            }

            1 -> {
                fragment.onUserLoaded(data as User)
            }

            else -> {
                fragment.handleMessage()
            }
        }
    }

}
