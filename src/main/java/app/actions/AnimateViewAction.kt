/*
 * Runs a fresh AnimateViewWorker with the owner, view and three callbacks inside a Dispatchers.IO
 * context.
 */
package app.actions

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AnimateViewAction(
    private val owner: Owner,
    private val view: View,
    private val onStart: ActionCallback,
    private val onSuccess: ActionCallback,
    private val onFinish: ActionCallback,
) {
    suspend operator fun invoke() {
        // The caller stays suspended until the worker returns.
        withContext(Dispatchers.IO) {
            AnimateViewWorker(owner, view, onStart, onSuccess, onFinish).invoke(this)
        }
    }
}
