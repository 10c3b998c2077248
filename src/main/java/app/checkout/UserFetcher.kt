package app.checkout

import app.result.Event
import app.result.Success

class UserFetcher(val viewModel: AccountViewModel){

    suspend operator fun invoke() {
       val user = viewModel.session.user
       // This always reports Success. There is no failure path here.
       val result =  Success(user)
       viewModel.userStateMutable.i(Event(result));
    }
}
