/*
 * Queues Function0 callbacks. runPendingActions sets ready, invokes each queued callback in
 * insertion order while holding lock, and then empties the list. ViewDrawExecutor reads ready
 * under the same lock.
 */
package app.backpress;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;

public final class PendingActions {

    public Executor executor;
    public final ArrayList callbacks = new ArrayList();
    public boolean ready = false;
    public final Object lock = new Object();

    public PendingActions(ViewDrawExecutor drawExecutor, Function0 readyCallback) {
    }

    public final void runPendingActions() {
        synchronized (this.lock) {
            this.ready = true;
            Iterator it = this.callbacks.iterator();
            while (it.hasNext()) {
                ((Function0) it.next()).invoke();
            }
            this.callbacks.clear();
        }
    }
}
