package com.braronia.app.splash

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import app.models.AppSettings
import app.cart.ui.ViewModelFactory
import app.splash.HomeViewModel
import app.splash.SplashClickHandler
import app.splash.SplashStateHandler
import com.braronia.app.databinding.FragmentSplashBinding
import com.braronia.app.main.MainActivity

/**
 * The launcher's screen: loads the app settings (SplashStateHandler shows each step), then opens
 * the maintenance or update screen, or the main screen for a signed-in user; a guest chooses to
 * sign in, sign up or go on (SplashClickHandler).
 */
class SplashFragment : Fragment() {
    private var _binding: FragmentSplashBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that span the !! throws.
     */
    val binding: FragmentSplashBinding get() = _binding!!

    /** The pulse of the splash icon, when the settings ask for it. */
    var animator: ValueAnimator? = null

    /**
     * ViewModelFactory kind 27 builds the model. requireActivity needs the fragment attached on
     * first read.
     */
    private val model: HomeViewModel by viewModels { ViewModelFactory(requireActivity().application, 27) }

    fun viewModel() = model

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSplashBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val model = viewModel()
        // attach here pairs with detach in onDestroyView, once per view.
        model.attach(requireContext())
        binding.captionText.setOnClickListener(SplashClickHandler(this, 0))
        binding.signInButton.setOnClickListener(SplashClickHandler(this, 1))
        binding.signUpButton.setOnClickListener(SplashClickHandler(this, 2))
        binding.actionButton.setOnClickListener(SplashClickHandler(this, 3))
        // Kind 4 sees each settings value once. distinctUntilChanged skips a status carrying equal
        // AppSettings (by equals), including repeated nulls.
        model.statusData.map { it.data as AppSettings? }.distinctUntilChanged()
            .observe(viewLifecycleOwner, SplashStateHandler(this, 4)::invoke)
        model.statusData.observe(viewLifecycleOwner, SplashStateHandler(this, 0)::invoke)
        model.settingsReady.observe(viewLifecycleOwner, SplashStateHandler(this, 2)::invoke)
        model.loginState.observe(viewLifecycleOwner, SplashStateHandler(this, 1)::invoke)
        // When loading is null, nothing is observed.
        model.loading?.observe(viewLifecycleOwner, SplashStateHandler(this, 3)::invoke)
    }

    override fun onDestroyView() {
        // The pulse is cancelled before the views are released.
        animator?.cancel()
        model.detach(requireContext())
        _binding = null
        super.onDestroyView()
    }

    /** Opens the main screen. */
    fun goToNext() {
        // This does not finish the splash activity.
        startActivity(MainActivity.createIntent(requireContext(), null))
    }
}
