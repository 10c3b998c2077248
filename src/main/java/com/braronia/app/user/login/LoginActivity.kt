package com.braronia.app.user.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.braronia.app.R

/** The sign-in and sign-up screen ("action_sign_up" opens sign-up); its screens are joined by login_navigation. */
class LoginActivity : AppCompatActivity() {
    companion object {
        /** [requestResult]: whether the screen returns a result to its caller. */
        @JvmStatic
        fun createIntent(context: Context, requestResult: Boolean): Intent =
            Intent(context, LoginActivity::class.java).putExtra("extra_request_result", requestResult)

        /**
         * Same intent as createIntent.
         */
        @JvmStatic
        fun loginIntent(context: Context, requestResult: Boolean): Intent = createIntent(context, requestResult)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // The splash's sign-up (SplashClickHandler kind 2) opens the form, over the login screen.
        if (savedInstanceState == null && intent.action == "action_sign_up")
            (supportFragmentManager.findFragmentById(R.id.nav_host_login) as androidx.navigation.fragment.NavHostFragment).navController.navigate(R.id.action_login_to_signup)
    }

    /** Signed in: a caller that asked for a result gets RESULT_OK; the screen closes. */
    fun onLoginResult() {
        // A missing extra reads as false, so only callers that asked for a result get RESULT_OK.
        if (intent.getBooleanExtra("extra_request_result", false)) setResult(Activity.RESULT_OK)
        finish()
    }
}
