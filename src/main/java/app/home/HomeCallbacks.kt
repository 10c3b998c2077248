package app.home

import app.checkout3.ErrorEvent
import app.checkout3.MessageEvent

/** A deferred action of the home page (AnnouncementSupplier, ProviderSupplier): [invoke] runs it and gives its result. */
fun interface ActionCallback {
    /**
     * The result is untyped; callers cast it.
     */
    fun invoke(): Any
}

/** The home factory bound to the home page (its kind 2). */
typealias FragmentViewModelFactory = ViewModelFactory

/** A store announcement: a title and its text. */
class Announcement(val title: String?, val content: String?)

/** The announcement a store message or error carries as its data, if any. */
val MessageEvent.announcement: Announcement? get() = data as? Announcement
/**
 * Data of any other type, or none, gives null instead of a ClassCastException.
 */
val ErrorEvent.announcement: Announcement? get() = data as? Announcement
