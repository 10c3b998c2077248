package unnamed

import observers.ObserverAdapter

/**
 * The observer the shrinker merged for several screens; [kind] names which one it stands for.
 * Every kind hands one-shot [app.event.Event]s to [handler] once, as [ObserverAdapter] does.
 */
class FunctionObserver<T>(val kind: Int, handler: (T) -> Unit) : ObserverAdapter<T>(handler) {
    constructor(handler: (T) -> Unit) : this(0, handler)
}
