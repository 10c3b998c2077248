/*
 * Creates threads that all share one name and take the configured daemon flag.
 */
package app.threads

import java.util.concurrent.ThreadFactory

class DaemonThreadFactory(
    private val name: String,
    private val daemon: Boolean,
) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread =
        Thread(runnable, name).apply { isDaemon = daemon }
}
