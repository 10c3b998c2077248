/*
 * When the repository reports a logged-in user, the user is saved through the view model;
 * otherwise it is posted as a success event on messageState.
 */
package app.verification2

import app.event.Event
import app.resource.Resource
import com.braronia.app.core.models.User

suspend fun confirmUserCoroutine(viewModel: VerificationViewModel, user: User) {
    when {
        viewModel.repository.isUserLoggedIn() -> {
            viewModel.saveUser(user)
        }
        else -> {
            viewModel.messageState.postValue(Event(Resource.success(user)))
        }
    }
}
