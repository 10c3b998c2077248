package com.braronia.app.user.delete

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.cart.ReactiveHandler
import com.braronia.app.R

/** Deletes the account: the way to confirm it (DeleteFragment), then the confirmation (DisableFragment); joined by delete_navigation. */
class DeleteAccountActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        fun createIntent(context: Context, extras: Bundle?): Intent =
            Intent(context, DeleteAccountActivity::class.java).apply { extras?.let { putExtras(it) } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_account)
    }

    /** Deletion requested: the caller gets RESULT_OK and the screen closes (ReactiveHandler kind 16). */
    fun onDeleted(done: Boolean) {
        // Called with true from DisableFragment once the status reports SUCCESS.
        ReactiveHandler(this, 16)(done)
    }
}
