package actor

import app.data.dao.AccountStateHolder
import channels.ChannelInterface
import java.util.concurrent.atomic.AtomicInteger

/** A message sent to the actor holder (AccountStateHolder, id 2). */
open class Message

/** Told when the actor's scope completes (cause null when it completed normally). */
fun interface Listener {
    fun onComplete(cause: Throwable?)
}

/** Handles the actor's messages one at a time. */
fun interface MessageConsumer {
    suspend fun consume(message: Message)
}

/** What happens to messages left in the mailbox when the scope ends: by default nothing. */
open class Defaults {
    open fun onUndelivered(message: Message, cause: Throwable?) {}

    companion object {
        @JvmField val INSTANCE = Defaults()
    }
}

/** The actor's consumer loop: takes messages until none is pending. */
class SendTask(val holder: AccountStateHolder, completion: Any?) {
    suspend fun run() {
        // The count tracks messages sent but not yet consumed. The loop takes one message per
        // decrement and ends when the count reaches 0.
        val pending = holder.generation as AtomicInteger
        do {
            (holder.template as MessageConsumer).consume((holder.mailbox as ChannelInterface).channel.receive() as Message)
        } while (pending.decrementAndGet() != 0)
    }
}

/** On the scope's completion: tells [listener], closes the mailbox and hands back the messages left. */
class ReceiveCallback(val listener: Listener, val kind: Int, val holder: AccountStateHolder, val undelivered: Defaults) :
    (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // The listener hears the cause before the mailbox closes.
        listener.onComplete(cause)
        val channel = (holder.mailbox as ChannelInterface).channel
        // Closing first lets no new message in while the rest is drained. tryReceive fails once
        // the mailbox is empty, which ends the loop.
        channel.close(cause)
        while (true) {
            val message = channel.tryReceive().getOrNull() ?: break
            undelivered.onUndelivered(message as Message, cause)
        }
    }
}
