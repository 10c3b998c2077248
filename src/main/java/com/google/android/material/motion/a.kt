/*
 * Routes ValueAnimator updates to one of three targets, chosen by the mode a, with b as the target
 * object. Mode 0 sets the corner radius of a ClippableRoundedCornerLayout, and mode 1 passes the
 * update to the drawer scrim listener for a DrawerLayout. Any other value scales the splash icon.
 */
package com.google.android.material.motion

import android.animation.ValueAnimator
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.internal.ClippableRoundedCornerLayout
import com.google.android.material.navigation.DrawerLayoutUtils
import com.braronia.app.splash.SplashFragment

/**
 * b must match the type its mode casts it to, and animatedValue must be a Float, or a
 * ClassCastException follows.
 */
class a(
    @JvmField val b: Any,
    @JvmField val a: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (a) {
            0 -> {
                (b as ClippableRoundedCornerLayout).updateCornerRadius(animation.animatedValue as Float)
            }
            1 -> {
                DrawerLayoutUtils.getScrimCloseAnimatorUpdateListener(b as DrawerLayout).onAnimationUpdate(animation)
            }
            else -> {
                // Scales the splash icon to the animated value on both axes
                val fragment = b as SplashFragment
                // binding is read with !!, so an update arriving after the fragment's binding has
                // become null throws.
                val binding = fragment.binding!!
                binding.iconView.setScaleX(animation.animatedValue as Float)
                val binding2 = fragment.binding!!
                binding2.iconView.setScaleY(animation.animatedValue as Float)
            }
        }
    }
}
