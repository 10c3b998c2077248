package app.actions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * All five texts, the enabled flag and the three callbacks go unchanged to ShowDialogJob on the main
 * thread, where it sets the dialog event. The callbacks are handed over there, not run there.
 */
suspend fun ShowDialogCoroutine(
    viewModel: AddressRouter,
    firstText: String,
    secondText: String,
    thirdText: String,
    fourthText: String,
    fifthText: String,
    enabled: Boolean,
    firstAction: () -> Unit,
    secondAction: () -> Unit,
    thirdAction: () -> Unit,
) {
    withContext(Dispatchers.Main) {
        ShowDialogJob(
            viewModel,
            firstText,
            secondText,
            thirdText,
            fourthText,
            fifthText,
            enabled,
            firstAction,
            secondAction,
            thirdAction,
            null,
        ).invokeSuspend(Unit)
    }
}
