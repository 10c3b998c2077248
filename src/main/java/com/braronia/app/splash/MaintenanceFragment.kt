package com.braronia.app.splash

import android.view.View
import androidx.fragment.app.Fragment

/** The maintenance notice: its title (header) and message (body). */
class MaintenanceFragment : Fragment() {
    /** The notice's views. */
    class Views(val header: View, val body: View)

    lateinit var binding: Views
}
