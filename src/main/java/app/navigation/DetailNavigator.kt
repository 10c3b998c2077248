package app.navigation

import app.actions.BaseFragment2

/** Tells the item screen's outcomes: [show] puts a message on the screen. */
object DetailNavigator {
    /**
     * A null message is passed on to the messenger as is.
     */
    fun show(fragment: BaseFragment2, message: String?) = fragment.getMessenger().show(message)
}
