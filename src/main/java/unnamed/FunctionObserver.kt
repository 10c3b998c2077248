package unnamed

import observers.ObserverAdapter

/**
 * The observer the shrinker merged for several screens; [kind] names which one it stands for.
 * Every kind hands one-shot [app.event.Event]s to [handler] once, as [ObserverAdapter] does.
 */
class FunctionObserver(val kind: Int, handler: (Nothing) -> Any?) : ObserverAdapter(handler) {
    /**
     * Without a kind the observer is kind 0.
     */
    constructor(handler: (Nothing) -> Any?) : this(0, handler)
}
