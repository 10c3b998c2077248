package com.braronia.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.viewpager2.widget.ViewPager2
import com.braronia.app.R
import com.google.android.material.bottomnavigation.BottomNavigationView

/** Views of layout activity_main, under the field names its callers read: [c] the bottom navigation, [k] the pager, [search] the menu search field. */
class ActivityMainBinding(
    val root: View,
    @JvmField val c: BottomNavigationView,
    @JvmField val k: ViewPager2,
    @JvmField val search: EditText,
) {
    companion object {
        /**
         * Inflated with no parent, so the root's layout_ attributes are not applied.
         * setContentView then gives the root full size.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflater.inflate(R.layout.activity_main, null, false).let { view ->
            ActivityMainBinding(view, view.findViewById(R.id.bottom_navigation), view.findViewById(R.id.view_pager), view.findViewById(R.id.search))
        }
    }
}
