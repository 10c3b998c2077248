package com.bumptech.glide

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * View binding merged by the shrinker for several layouts: [b] is the root, the other fields its
 * child views in order, and [a] the kind of layout it binds.
 */
class h_2(
    @JvmField val b: View,
    @JvmField val c: View,
    @JvmField val d: View,
    @JvmField val e: View,
    @JvmField val f: View,
    @JvmField val g: View,
    @JvmField val h: View,
    @JvmField val i: View,
    @JvmField val j: View,
    @JvmField val k: View,
    @JvmField val a: Int,
) : ViewBinding {
    /**
     * The root is [b], the first view passed in; the other views are fixed at construction.
     */
    override fun getRoot(): View = b
}
