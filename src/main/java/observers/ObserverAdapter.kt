package observers

import androidx.lifecycle.Observer
import app.event.Event

/**
 * Observer of one-shot values: an [Event] reaches [handler] once, with its content, and is
 * skipped when already handled; any other value is passed on as it is. The handler takes what the
 * observed value holds, whatever its type.
 */
open class ObserverAdapter(handler: (Nothing) -> Any?) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    private val handler = handler as (Any?) -> Any?

    override fun onChanged(value: Any?) {
        // An Event whose content comes back null stops here, but a plain null value still reaches
        // the handler.
        handler(if (value is Event<*>) value.getContent() ?: return else value)
    }
}
