/*
 * Publishes the session's current user, even null, as an Event of Success on userState.
 */
package app.checkout

import app.event.Event
import app.resource.Success

class UserFetcher(val viewModel: AccountViewModel){

    suspend operator fun invoke() {
       val user = viewModel.session.user
       val result =  Success(user)
       viewModel.userStateMutable.setValue(Event(result));
    }
}
