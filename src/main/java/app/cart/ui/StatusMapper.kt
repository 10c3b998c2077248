package app.cart.ui

import app.resource.Resource

/** Maps a loading status to the text a screen shows; [kind] 21 (the splash) shows its message. */
class StatusMapper(val kind: Int) : (Resource<*>) -> String? {
    /**
     * Every kind returns the message. A resource without one gives null.
     */
    override fun invoke(resource: Resource<*>): String? = resource.message
}
