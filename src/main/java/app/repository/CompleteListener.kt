package app.repository

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import logging.Logger2

/** Logs the outcome of a Firebase task; [kind] 1 is the broadcast topic subscription. */
class CompleteListener(val kind: Int) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        // Only logs, and the outcome changes nothing else.
        if (task.isSuccessful) Logger2.debug("subscribed to broadcast topic")
        else Logger2.debug("broadcast topic subscription failed: ${task.exception?.message}")
    }
}
