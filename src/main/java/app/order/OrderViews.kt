package app.order

import android.view.View

/**
 * Invisible keeps the view's layout space, gone frees it.
 */
fun View.visible() { visibility = View.VISIBLE }

fun View.gone() { visibility = View.GONE }

fun View.invisible() { visibility = View.INVISIBLE }

/** Shown when [show], else gone. */
fun View.setOrGone(show: Boolean) { visibility = if (show) View.VISIBLE else View.GONE }

/**
 * Blank text such as " " counts as not empty.
 */
fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

/** The courier's tracking page as a web address: given one without a scheme, https is meant; none for a blank one. */
fun String.trackingUrl(): String? = trim().takeIf { it.isNotEmpty() }?.let { if (it.startsWith("http")) it else "https://$it" }
