/*
 * Inflates the splash layout and looks up its views by id into one holder. inflate hands parent
 * and attach straight to LayoutInflater and passes what it returns to bind. With attach true and a
 * parent given, LayoutInflater returns the parent, so bind then searches from the parent and root
 * holds it. Callers that already have an inflated view call bind directly.
 */
package com.braronia.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.braronia.app.R

/** Views of layout fragment_splash; the pulsing icon ([iconView]) is the logo. */
class FragmentSplashBinding(
    val root: View,
    val lottieBg: LottieAnimationView,
    val logo: ImageView,
    val iconView: ImageView,
    val tvSlug: TextView,
    val progressBar: ProgressBar,
    val statusText: TextView,
    val captionText: TextView,
    val bodyLayout: LinearLayout,
    val signInButton: Button,
    val signUpButton: Button,
    val actionButton: Button,
    val footerView: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_splash, parent, attach))

        /**
         * Each found view goes to a non-null Kotlin parameter, so an id missing from the layout
         * fails with a NullPointerException when bind runs, not at first use.
         */
        @JvmStatic
        fun bind(view: View) = FragmentSplashBinding(
            view,
            view.findViewById(R.id.lottie_bg),
            view.findViewById(R.id.logo),
            view.findViewById(R.id.logo),
            view.findViewById(R.id.tv_slug),
            view.findViewById(R.id.progress_bar),
            view.findViewById(R.id.status_text),
            view.findViewById(R.id.caption_text),
            view.findViewById(R.id.body_layout),
            view.findViewById(R.id.sign_in_button),
            view.findViewById(R.id.sign_up_button),
            view.findViewById(R.id.action_button),
            view.findViewById(R.id.footer_view),
        )
    }
}
