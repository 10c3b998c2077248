package com.braronia.app.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.braronia.app.R
import com.google.android.material.bottomnavigation.BottomNavigationView

/** Views of layout activity_main, under the field names its callers read: [c] the bottom navigation, [k] the pager. */
class ActivityMainBinding(
    val root: View,
    @JvmField val c: BottomNavigationView,
    @JvmField val k: ViewPager2,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflater.inflate(R.layout.activity_main, null, false).let { view ->
            ActivityMainBinding(view, view.findViewById(R.id.bottom_navigation), view.findViewById(R.id.view_pager))
        }
    }
}
