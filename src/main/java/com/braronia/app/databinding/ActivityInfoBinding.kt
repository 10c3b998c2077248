/*
 * Inflates or wraps layout activity_info and exposes its root, toolbar, back button and fragment
 * container, built the same way as ActivityCardInfoBinding.
 */
package com.braronia.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentContainerView
import com.braronia.app.R

/** Views of layout activity_info. */
class ActivityInfoBinding(
    val root: CoordinatorLayout,
    val toolbar: Toolbar,
    val backButton: ImageView,
    val container: FragmentContainerView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            bind(inflater.inflate(R.layout.activity_info, parent, attach))

        /**
         * The view passed in must itself be the CoordinatorLayout root, because bind casts it. Its
         * three children are looked up by id under it, so a layout without back_button or
         * container fails here rather than later, when the view is used.
         */
        @JvmStatic
        fun bind(view: View) = ActivityInfoBinding(
            view as CoordinatorLayout,
            view.findViewById(R.id.toolbar),
            view.findViewById(R.id.back_button),
            view.findViewById(R.id.container),
        )
    }
}
