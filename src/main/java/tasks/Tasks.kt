package tasks

import channels.ChannelInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel

/** The coroutine scope, job and job key the actor holder (AccountStateHolder, id 2) runs in. */
typealias TaskScope = CoroutineScope
typealias TaskJob = Job

class TaskJobKey {
    companion object {
        /**
         * Job's companion, the coroutine context key for a job.
         */
        @JvmField val INSTANCE = Job
    }
}

/** Makes the actor's mailbox: a channel of [capacity] (Int.MAX_VALUE: unlimited). */
object ChannelCreator {
    /**
     * flags is never read; a null onOverflow means suspending when the buffer is full.
     */
    fun create(capacity: Int, onOverflow: BufferOverflow?, flags: Int) =
        ChannelInterface(Channel(capacity, onOverflow ?: BufferOverflow.SUSPEND))
}
