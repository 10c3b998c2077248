package com.braronia.app.user.login

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** The sign-in and sign-up screen ("action_sign_up" opens sign-up); its screens come with the account area. */
class LoginActivity : AppCompatActivity() {
    companion object {
        /** [requestResult]: whether the screen returns a result to its caller. */
        @JvmStatic
        fun createIntent(context: Context, requestResult: Boolean): Intent =
            Intent(context, LoginActivity::class.java).putExtra("extra_request_result", requestResult)

        @JvmStatic
        fun loginIntent(context: Context, requestResult: Boolean): Intent = createIntent(context, requestResult)
    }
}
