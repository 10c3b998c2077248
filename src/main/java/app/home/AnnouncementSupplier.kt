/*
 * Supplies the action for an announcement prompt. Index 0 reads the announcement from a
 * MessageEvent and any other index reads it from an ErrorEvent. Either case shows the announcement
 * in a dialog whose action is a ProviderSupplier, or shows the tutorial when there is no
 * announcement.
 */
package app.home

import app.actions.showDialog
import app.checkout3.ErrorEvent
import app.checkout3.MessageEvent
import app.checkout3.UiEvent
import logging.Logger2 as Logger

class AnnouncementSupplier(
    private val holder: UiEvent,
    private val fragment: HomeFragment,
    private val index: Int
) :  ActionCallback {

        override fun invoke(): Any {
                when (index) {
                    0 -> {
                        // The cast requires index 0 to be paired with a MessageEvent, and any
                        // other holder type throws ClassCastException.
                        val ann = (holder as MessageEvent).announcement
                        if (ann != null) {
                            Logger.i("Announcement ${ann.title}")
                            // Message announcements pass ProviderSupplier index 5 and error ones
                            // index 4, and both indexes reach its tutorial branch.
                            fragment.showDialog(
                                ann.title,
                                "${ann.content}",
                                actionSupplier = ProviderSupplier(fragment, 5)
                            )
                        } else {
                            fragment.showTutorial()
                        }
                    }
                    else -> {
                        val ann = (holder as ErrorEvent).announcement
                        if (ann != null) {
                            fragment.showDialog(
                                ann.title,
                                "${ann.content}",
                                actionSupplier = ProviderSupplier(fragment, 4)
                            )
                        } else {
                            fragment.showTutorial()
                        }
                    }
                }
                // The result is always Unit, so callers get only the side effect.
                return Unit
        }

}
