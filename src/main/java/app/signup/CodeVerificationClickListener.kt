/*
 * One click handler serves three views of the code-verification screen, chosen by caseIndex: 0
 * submits the typed code, 1 releases the back-press handler, and any other value requests a code.
 */
package app.signup

import android.view.View
import com.braronia.app.user.signup.SignUpCodeVerificationFragment

internal class CodeVerificationClickListener(private val fragment: SignUpCodeVerificationFragment
                                                       , private val caseIndex: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (caseIndex) {
            0 -> {
                // The binding must still exist when clicked, or the !! throws.
                fragment.viewModel.submitCode(fragment.binding!!.otpField.text.toString())
            }
            1 -> {

                fragment.backPressHandler().release()
            }
            else -> {

                fragment.viewModel.sendCode()
            }
        }
    }

}
