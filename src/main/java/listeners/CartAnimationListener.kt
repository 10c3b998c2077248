package listeners

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Runs a cart flight's actions: [onStart] when it starts, [onEnd] when it ends, [onFailure] when it is cancelled. */
class CartAnimationListener(
    private val onStart: (() -> Unit)?,
    private val onFailure: (() -> Unit)?,
    private val onEnd: (() -> Unit)?,
) : AnimatorListenerAdapter() {
    /**
     * The parameter order is start, failure, end, unlike CartAnimation's; pass them by name.
     * Animator fires onAnimationEnd after onAnimationCancel, and this flag keeps onEnd from
     * running after onFailure.
     */
    private var cancelled = false

    override fun onAnimationStart(animation: Animator) {
        onStart?.invoke()
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
        onFailure?.invoke()
    }

    override fun onAnimationEnd(animation: Animator) {
        if (!cancelled) onEnd?.invoke()
    }
}
