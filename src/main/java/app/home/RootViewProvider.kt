package app.home

import android.view.View

/** Gives the view messages are shown on. */
interface RootViewProvider {
    /**
     * May return null, so callers must check for a view before showing a message.
     */
    fun getRootView(): View?
}
