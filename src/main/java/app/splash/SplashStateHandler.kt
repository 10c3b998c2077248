/*
 * Serves as one observer class for SplashFragment, where kind picks which value it receives: 0 an
 * app-settings Resource, 1 a login-state Pair, 2 and 3 Boolean triggers, any other an AppSettings
 * for the branding views. Each branch casts the untyped value, so the kind must match what its
 * source emits or a ClassCastException is thrown. Branch 2 starts the lookup that posts a Pair
 * shaped like the one branch 1 reads.
 */
package app.splash

import android.animation.ValueAnimator
import android.content.Intent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.viewModelScope
import com.braronia.app.R
import com.braronia.app.splash.MaintenanceActivity
import com.braronia.app.splash.SplashFragment
import com.braronia.app.splash.UpdateActivity
import app.lottie.showLottie
import app.models.AppSettings
import app.models.ResourceChecks
import app.text.notEmpty
import app.resource.Resource
import app.resource.Status
import kotlinx.coroutines.launch

class SplashStateHandler(
        val fragment: SplashFragment,
        val kind: Int) : (Any?) -> Unit {

    override fun invoke(any: Any?) {
        with(fragment) {
            when (kind) {
                0 -> {
                    // Unchecked cast; the Resource status alone decides which views are shown.
                    val result = any as Resource<AppSettings>
                    when (result.status) {
                        // Slides the progress bar out, then checks the data; null data leaves the
                        // screen as it is.
                        Status.SUCCESS -> {
                            val animation = AnimationUtils.makeOutAnimation(requireContext(), true)
                            binding.progressBar.startAnimation(animation)
                            binding.progressBar.visibility = View.INVISIBLE
                            val finalData = result.data

                            if (finalData != null) {
                                // With no else branch, settings that need neither action leave the
                                // fragment in place; maintenance is checked first, so it wins when
                                // both hold.
                                when {
                                    ResourceChecks.isMaintenance(finalData)-> {
                                        startActivity(Intent(requireContext(), MaintenanceActivity::class.java))
                                        // Finishing removes the splash activity from the back
                                        // stack, so back does not return to it.
                                        requireActivity().finish()
                                    }
                                    ResourceChecks.isUpdateRequired(finalData) -> {
                                        startActivity(Intent(requireContext(), UpdateActivity::class.java))
                                        requireActivity().finish()
                                    }

                                }
                            }
                        }

                        Status.ERROR -> {
                            binding.progressBar.visibility = View.GONE
                            binding.captionText.visibility = View.VISIBLE
                            binding.statusText.visibility = View.VISIBLE

                            // Use the error message, or a default text when there is none
                            val statusMessage = result.message
                                ?: getString(R.string.message_loading_merchant_info)

                            binding.statusText.text = statusMessage
                        }

                        // Undoes the ERROR layout: progress shown, both texts hidden.
                        Status.LOADING -> {
                            binding.progressBar.visibility = View.VISIBLE
                            binding.captionText.visibility = View.GONE
                            binding.statusText.visibility = View.GONE
                        }

                    }

                }

                1 -> {
                    // The first element is the user uuid in the posted Pair; any non-null value
                    // moves on, finishes the activity, and returns before the reveal below.
                    // Pair(null, true) reveals the body with the account-unlock footer.
                    val (isSpinning, isUnauth) = any as Pair<Any?, Boolean>
                    if (isSpinning != null) {
                        goToNext()
                        requireActivity().finish()
                        return
                    }
                    // One animation instance is started on all three views so they move together.
                    val animation = AnimationUtils.makeInChildBottomAnimation(requireContext())

                    binding.bodyLayout.startAnimation(animation)
                    binding.actionButton.startAnimation(animation)
                    binding.footerView.startAnimation(animation)
                    binding.bodyLayout.visibility = View.VISIBLE
                    binding.actionButton.visibility = View.VISIBLE
                    binding.footerView.visibility = View.VISIBLE

                    // True selects the account-unlock message, false the plain guest-mode message.
                    binding.footerView.text = if (isUnauth)
                        getString(R.string.message_guest_mode_account_unlock_status)
                    else getString(R.string.message_guest_mode_status)
                }

                2 -> {

                    // False does nothing; true launches the login lookup.
                    val isSpinning = any as Boolean
                    if (isSpinning) {
                        val model = viewModel()
                        model.viewModelScope.launch {
                            // Runs in the view model's scope, so it outlives this fragment's views
                            // and posts its result through loginState.
                            SplashLaunchCoroutine(model).invokeSuspend()
                        }
                    }
                }

                3 -> {

                    val isSpinning = any as Boolean
                    if (isSpinning) {

                        // Same refresh as the retry click in SplashClickHandler.
                        viewModel().refreshStatus()
                    }
                }

                else -> {
                    // A null settings value makes every lookup below yield null, so the fallback
                    // backgrounds are used.
                    val settings = any as AppSettings?
                    if (settings?.slogan.notEmpty()) {
                        binding.tvSlug.text = settings?.slogan
                    }
                    val context = requireContext()
                    // A bool resource chooses one shared image over the per-density set.
                    val url: String? = if (context.resources.getBoolean(R.bool.splash_single_background_image)) {
                        settings?.splashBgImage?.public
                    } else {
                        // Pick the image that matches the screen density bucket
                        val densityDpi = context.resources.displayMetrics.densityDpi
                        // Maps densityDpi to a bucket, e.g. 420 falls in 321..480 and gives 480,
                        // so xxhdpi is used; 160 gives mdpi; 700 gives 640 and xxxhdpi.
                        val densityBucket = when {
                            densityDpi <= 160 -> 160
                            densityDpi in 161..240 -> 240
                            densityDpi in 241..320 -> 320
                            densityDpi in 321..480 -> 480
                            else -> 640
                        }
                        when (densityBucket) {
                            160 -> settings?.splashBgImage?.mdpi
                            240 -> settings?.splashBgImage?.hdpi
                            320 -> settings?.splashBgImage?.xhdpi
                            480 -> settings?.splashBgImage?.xxhdpi
                            else -> settings?.splashBgImage?.xxxhdpi
                        }
                    }
                    // Three fallbacks in order: the remote image in the Lottie view, then a pulse
                    // animation if enabled, otherwise the bundled Lottie.
                    if (!url.isNullOrEmpty()) {
                        binding.lottieBg.showLottie(url, null, false)
                    } else if (resources.getBoolean(R.bool.enable_splash_pulse_background)) {
                        binding.lottieBg.background =
                                ResourcesCompat.getDrawable(resources, R.drawable.splash_screen_background_2, null)
                        // Kept in the fragment's animator field; it runs once from 0.7 to 1.0 over
                        // 1000 ms, accelerating.
                        animator = ValueAnimator.ofFloat(0.7f, 1.0f)
                        animator?.duration = 1000L
                        animator?.addUpdateListener(com.google.android.material.motion.a(this, 2))
                        animator?.repeatCount = 0
                        animator?.interpolator = AccelerateInterpolator()
                        animator?.start()
                    } else {
                        // Plays the bundled animation at 1.5x speed and stops at 70% of its
                        // progress.
                        binding.lottieBg.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.m3_ref_palette_secondary30, null))
                        binding.lottieBg.run {
                            setAnimation(R.raw.lottie_splash_3)
                            speed = 1.5f
                            setMaxProgress(0.7f)
                            playAnimation()
                        }
                        // The logo slides in only in this branch, yet it is made visible in every
                        // branch below.
                        val animation = AnimationUtils.makeInChildBottomAnimation(requireActivity())
                        binding.logo.startAnimation(animation)
                    }
                    // Runs on every path so the slogan always animates in.
                    val animation = AnimationUtils.makeInChildBottomAnimation(requireActivity())
                    binding.tvSlug.startAnimation(animation)
                    binding.logo.visibility = View.VISIBLE
                    binding.tvSlug.visibility = View.VISIBLE
                    // Only a non-null url is passed on for logging.
                    if (url != null) {
                        viewModel().launchUrlLog(url)
                    }

                }

            }

        }
    }

}
