package app.dialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the load on the main thread, where the loader publishes its states; the repository call and
 * the bitmap rendering leave it by themselves.
 */
class CouponLoadLauncher(private val viewModel: CouponViewModel) {
    suspend fun start() {
        withContext(Dispatchers.Main) {
            CouponCodeLoader(viewModel).load()
        }
    }
}
