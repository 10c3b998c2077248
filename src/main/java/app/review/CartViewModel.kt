package app.review

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.event.Event
import app.resource.Resource
import repository.AccountRepository

/** The review dialogs' model: posts a good or bad review and tells the dialogs how it went. */
class CartViewModel(application: Application, val repository: AccountRepository) : BaseViewModel(application) {
    val mutableReviewState = MutableLiveData<Event<Resource<Any?>>>()
    val reviewState: LiveData<Event<Resource<Any?>>> = mutableReviewState

    /** One more order without a review (its prompt closed, or none due): the count checkReviewPrompt reads. */
    fun resetReviewCoroutine() {
        // The file and key must match where the count is read; a missing key counts as 0, so the
        // first call stores 1.
        val prefs = context.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)
        // apply() returns at once and writes the file in the background.
        prefs.edit().putInt("requestReviewCount", prefs.getInt("requestReviewCount", 0) + 1).apply()
    }
}
