/*
 * Handles a click on the splash screen for a SplashFragment; the kind fixed at construction
 * chooses which single fragment action every click triggers, so one handler is needed per button.
 */
package app.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.braronia.app.splash.SplashFragment
import com.braronia.app.user.login.LoginActivity
import app.checkout4.CheckoutIntents

/**
 * kind selects the action: 0 retries, 1 opens sign-in, 2 opens sign-up, any other value moves on.
 */
class SplashClickHandler(
        val fragment: SplashFragment,
        val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        with(fragment) {
            when (kind) {
                // Re-runs the status refresh on the fragment's view model.
                0 -> viewModel().refreshStatus()

                1 -> {
                    val context = requireContext()
                    startActivity(CheckoutIntents.create(context, false, 6))
                }

                2 -> {
                    val context = requireContext()

                    // A plain Bundle carrying one false extra, copied into the intent by
                    // putExtras.
                    val persistableBundle = Bundle().apply {
                        putBoolean("extra_request_result", false)
                    }

                    // An explicit intent to LoginActivity whose action string marks this as the
                    // sign-up launch.
                    val intent = Intent(context, LoginActivity::class.java).apply {
                        action = "action_sign_up"
                        putExtras(persistableBundle)
                    }

                    startActivity(intent)
                }

                else -> {
                    goToNext()

                }

            }

        }
    }

}
