package app.dialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Moves the whole load onto Dispatchers.IO, because the repository call and the bitmap rendering
 * must not block the main thread.
 */
class CouponLoadLauncher(private val viewModel: CouponViewModel) {
    suspend fun start() {
        withContext(Dispatchers.IO) {
            CouponCodeLoader(viewModel).load()
        }
    }
}
