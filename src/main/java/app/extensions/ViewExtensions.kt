package app.extensions

import android.view.View
import app.util.StringUtils

/**
 * Accepts a null receiver and passes it to StringUtils.hasText.
 */
fun CharSequence?.hasText() = StringUtils.hasText(this)

/** Runs [action] on every click of this view. */
fun View.onClick(action: () -> Unit) = setOnClickListener { action() }
