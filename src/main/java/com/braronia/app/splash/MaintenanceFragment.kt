/*
 * Shows the maintenance notice. onCreateView inflates the layout and keeps its header and body
 * views in binding. onViewCreated then gives the app settings read through AppRepository to
 * ReactiveHandler of kind 14, together with this fragment.
 */
package com.braronia.app.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.cart.ReactiveHandler
import app.repository.AppRepository
import com.braronia.app.R

/** The maintenance notice: its title (header) and message (body), from the stored app settings. */
class MaintenanceFragment : Fragment() {
    /** The notice's views. */
    class Views(val header: View, val body: View)

    lateinit var binding: Views

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_maintenance, container, false)
        binding = Views(root.findViewById(R.id.header), root.findViewById(R.id.body))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs after onCreateView, so binding is already set when the handler gets the settings.
        ReactiveHandler(this, 14)(AppRepository(requireContext()).getAppSettings())
    }
}
