/*
 * Hosts a screen whose toolbar mirrors a view model kept in the activity's own store, and restarts
 * its navigation graph at the settings fragment. onCreate creates the view model first, then
 * attaches observers that copy its title into the toolbar title and its status into the subtitle.
 */
package com.braronia.app.checkout

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.actions.AlertDialogs
import com.braronia.app.R
import com.braronia.app.databinding.ActivityInfoBinding
import app.cart.ui.ViewModelFactory
import info.InfoViewModel

open class InfoActivity : AlertDialogs() {
    private lateinit var binding: ActivityInfoBinding
    private lateinit var viewModel: InfoViewModel
    private lateinit var navController: NavController

    // The screen's shared model is its own
    fun sharedViewModel(): InfoViewModel = viewModel

    /**
     * Final, so subclasses of this open class cannot change the setup order: content view before
     * the toolbar and nav host lookups, and view model before its observers.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel =
            ViewModelProvider(
                viewModelStore,
                ViewModelFactory(application, 4),
                defaultViewModelCreationExtras
            )[InfoViewModel::class.java]

        setSupportActionBar(binding.toolbar)

        navController =
            (supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment)
                .navController

        binding.backButton.setOnClickListener { finish() }

        // title is nullable, and when it is null no observer is attached.
        viewModel.title?.observe(this) { title ->
            binding.toolbar.title = title
        }

        sharedViewModel().status.observe(this) { status ->
            binding.toolbar.subtitle = status?.toString()
        }

        // Reads the graph the nav host already holds, so the layout must supply one, then resets
        // it with no arguments.
        navController.setGraph(navController.graph.apply {
            setStartDestination(R.id.setting_fragment)
        }, null)
    }

    /**
     * Empty, so the toolbar title changes only through the title observer.
     */
    final override fun onTitleChanged(title: String?) {}

    companion object {
        /** The info screen's kind of the merged dialog factory (the checkout's is 20). */
        @JvmField
        val dialogFactory = app.dialogs.PhoneDialogFactory(0, 0)
    }
}
