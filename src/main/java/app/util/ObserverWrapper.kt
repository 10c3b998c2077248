package app.util

import androidx.lifecycle.Observer

/** Forwards every value, as it is, to [handler]; [kind] names the merged use it stands for. */
class ObserverWrapper<T>(val kind: Int, private val handler: (T) -> Unit) : Observer<T> {
    constructor(handler: (T) -> Unit) : this(0, handler)

    override fun onChanged(value: T) = handler(value)
}
