package com.braronia.app.splash

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Opened by the splash when the backend says the app is under maintenance; hosts [MaintenanceFragment]. */
class MaintenanceActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a first start. After recreation the fragment manager restores the fragment, and
        // adding it again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, MaintenanceFragment()).commit()
        }
    }
}
