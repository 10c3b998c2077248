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

        @JvmStatic
        fun loginIntent(context: Context, requestResult: Boolean): Intent = createIntent(context, requestResult)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
    }

    /** Signed in: a caller that asked for a result gets RESULT_OK; the screen closes. */
    fun onLoginResult() {
        if (intent.getBooleanExtra("extra_request_result", false)) setResult(Activity.RESULT_OK)
        finish()
    }
}
