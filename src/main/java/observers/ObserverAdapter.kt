package observers

import androidx.lifecycle.Observer
import app.event.Event

/**
 * Observer of one-shot values: an [Event] reaches [handler] once, with its content, and is
 * skipped when already handled; any other value is passed on as it is.
 */
open class ObserverAdapter<T>(private val handler: (T) -> Unit) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        val content = if (value is Event<*>) value.getContent() ?: return else value
        handler(content as T)
    }
}
