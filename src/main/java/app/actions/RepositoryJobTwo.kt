/*
 * Returns a coroutine block that, when launched, runs setFlagFourJob on the IO dispatcher.
 */
package app.actions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun ActionController.repositoryJobTwo(): suspend CoroutineScope.() -> Unit = {
    withContext(Dispatchers.IO) {
        setFlagFourJob()
    }
}
