/*
 * Runs fetchResult on Dispatchers.IO, where postValue is still valid.
 */
package app.location.detail

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun launchFetch(viewModel: VersionViewModel, url: String?) = withContext(Dispatchers.IO) {
    fetchResult(viewModel, url)
}
