/*
 * Loads the signed-in user and the location's loyalty settings through the repository, then
 * publishes the settings together with a loading flag. Every lateinit field must be assigned
 * before it is first read, or that read throws.
 */
package app.rewards

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.checkout3.CheckoutSession
import app.repository.CheckoutRepository
import app.models.PointsConfig
import com.braronia.app.core.models.User

/** The rewards page's model (factory kind 26): the location's loyalty settings for the signed-in user. */
class RewardsViewModel(application: Application) : BaseViewModel(application) {
    lateinit var repository: CheckoutRepository
    lateinit var sessionManager: CheckoutSession
    lateinit var _rewards: MutableLiveData<PointsConfig?>
    lateinit var rewards: LiveData<PointsConfig?>
    lateinit var _loading: MutableLiveData<Boolean>
    override var loading: LiveData<Boolean>? = null
    var user: User? = null

    suspend fun collectUser() {
        user = repository.getCurrentUser()
    }

    suspend fun loadRewards() {
        // Loading is posted before the fetch, so if getLoyaltySettings throws, false is never
        // posted.
        _loading.postValue(true)
        _rewards.postValue(repository.getLoyaltySettings())
        _loading.postValue(false)
    }

    override fun onUserChanged(user: User?) {
        this.user = user
    }

    override fun onCleared() {
        super.onCleared()
        // Removes this model from the session's listeners when the model is cleared.
        sessionManager.removeListener(this)
    }
}
