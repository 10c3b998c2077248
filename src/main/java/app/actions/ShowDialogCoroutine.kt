package app.actions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * All five texts, the enabled flag and the three callbacks go unchanged to ShowDialogJob on the IO
 * dispatcher. The callbacks are handed over there, not run there.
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
    withContext(Dispatchers.IO) {
        ShowDialogJob(
            viewModel = viewModel,
            firstText = firstText,
            secondText = secondText,
            thirdText = thirdText,
            fourthText = fourthText,
            fifthText = fifthText,
            enabled = enabled,
            firstAction = firstAction,
            secondAction = secondAction,
            thirdAction = thirdAction,
        )
    }
}
