/*
 * Hosts the card entry flow. It creates the activity-scoped view model that its fragments share
 * and starts the payment navigation graph with two save-card flags taken from the launching
 * intent. It closes once a payment result arrives or the clear icon is tapped, and the toolbar
 * title follows the view model's title through onTitleChanged.
 */
package com.braronia.app.checkout.cardInfo

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.actions.AlertDialogs
import app.checkout.AccountViewModel
import app.checkout.CardInfoFragmentArgs
import com.braronia.app.R
import com.braronia.app.databinding.ActivityCardInfoBinding
import drawables.ContextDrawables
import app.cart.ui.ViewModelFactory
import logging.Logger2 as Logger
import app.extensions.hasText

class CardInfoActivity : AlertDialogs() {
    private lateinit var binding: ActivityCardInfoBinding
    private lateinit var viewModel: AccountViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCardInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Same factory and store as the fragment's titleViewModel, so both get this one instance.
        viewModel =
            ViewModelProvider(
                viewModelStore,
                ViewModelFactory(application, 5),
                defaultViewModelCreationExtras
            )[AccountViewModel::class.java]

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.navigationIcon = ContextDrawables.getDrawable(this, R.drawable.baseline_clear_24)

        // Any emitted payment result ends the screen, whatever its value.
        sharedViewModel().paymentResult.observe(this) {
            finish()
        }

        sharedViewModel().networkState.observe(this) {
            // Forces the options menu to be rebuilt on every network state change.
            invalidateOptionsMenu()
        }

        binding.toolbar.setNavigationOnClickListener { finish() }

        val navController =
            (supportFragmentManager.findFragmentById(R.id.fragment) as NavHostFragment)
                .navController

        // Missing extras default to false, so a plain launch gives canSaveCard false, and the
        // fragment then hides its save-card checkbox.
        val isSaveCard = intent.getBooleanExtra("extra_is_save_card", false)
        val shouldForceSaveCard = intent.getBooleanExtra("extra_is_force_save", false)
        Logger.debug("forceSave $shouldForceSaveCard")
        val args = CardInfoFragmentArgs.Builder().setCanSaveCard(isSaveCard)
            .setForceSaveCard(shouldForceSaveCard).build()

        // The args bundle becomes the start destination's arguments, which the fragment reads
        // through navArgs.
        navController.setGraph(navController.navInflater.inflate(R.navigation.payment_navigation), args.toBundle())

        viewModel.title.observe(this) {
            onTitleChanged(it)
        }
    }

    override fun onTitleChanged(title: String?) {
        // A title that fails hasText clears the toolbar title instead of leaving the previous one.
        if (title.hasText()) {
            binding.toolbar.title = title
        } else {
            binding.toolbar.title = ""
        }

    }

    /** The screen's model, which its fragments share as their title model. */
    fun sharedViewModel(): AccountViewModel = viewModel

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
