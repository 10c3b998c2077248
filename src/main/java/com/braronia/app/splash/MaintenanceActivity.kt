package com.braronia.app.splash

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.braronia.app.R

/** Opened by the splash when the backend says the app is under maintenance. */
class MaintenanceActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice)
        findViewById<TextView>(R.id.notice_text).setText(R.string.maintenance_message)
    }
}
