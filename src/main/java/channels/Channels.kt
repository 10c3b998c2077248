package channels

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException

typealias ChannelClosedException = ClosedSendChannelException

/** trySend's answer when the channel is closed ([cause] null when it was closed normally). */
class ChannelClosed(val cause: Throwable?)

/** trySend's answer when the channel is open but takes no more elements. */
class ChannelOpenResult

/** A mailbox channel whose trySend answers Unit, [ChannelClosed] or [ChannelOpenResult]. */
class ChannelInterface(@JvmField val channel: Channel<Any?>) {
    fun trySend(element: Any?): Any? {
        val result = channel.trySend(element)
        return when {
            result.isClosed -> ChannelClosed(result.exceptionOrNull())
            result.isFailure -> ChannelOpenResult()
            else -> Unit
        }
    }
}
