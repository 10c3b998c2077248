/*
 * Creates ProcessCart off the main thread and posts it to pointsConfig.
 */
package app.checkout4

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainViewModel.postCartResult() {
    val config = withContext(Dispatchers.IO) { ProcessCart() }
    pointsConfig.postValue(config)
}
