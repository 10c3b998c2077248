package app.executor

import java.util.concurrent.Executor

/** Runs each command at once on the calling thread; [kind] only tells the call sites apart. */
class MeasurementExecutor(val kind: Int) : Executor {
    /**
     * Runs synchronously, so any exception from the command reaches the caller of execute.
     */
    override fun execute(command: Runnable) = command.run()
}
