package com.braronia.app.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The launcher: hosts [SplashFragment]. */
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a first start. A restored fragment is not replaced by a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, SplashFragment()).commit()
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK ends every other screen in the task, so the app starts over from
     * the splash.
     */
    companion object {
        /** A fresh start of the app from the splash; [extras] are passed on when given. */
        @JvmStatic
        fun newIntent(context: Context, extras: Bundle?): Intent =
            Intent(context, SplashActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .apply { extras?.let { putExtras(it) } }
    }
}
