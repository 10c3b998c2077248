package common

import android.view.View

/**
 * An item flying into the cart (MainActivityCallback kind 22): the view it leaves from, and what
 * runs when the flight starts, ends, or cannot run.
 */
class CartAnimation(val target: View, val onStart: (() -> Unit)?, val onEnd: (() -> Unit)?, val onFailure: (() -> Unit)?)
