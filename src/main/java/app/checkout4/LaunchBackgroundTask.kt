/*
 * Constructs a DetailViewModel on the IO dispatcher before returning.
 */
package app.checkout4

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainViewModel.launchBackgroundTask() {
    withContext(Dispatchers.IO) { DetailViewModel() }
}
