package app.login

import android.view.View

/** A screen that shows its content in a root view, as the coupon list's host does. */
interface HasRootView {
    /**
     * Null when the screen has no view, so callers must check before using it.
     */
    fun getRootView(): View?
}
