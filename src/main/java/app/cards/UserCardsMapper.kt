/*
 * Provides function objects that map a value to a LiveData for the cards screen. By default
 * UserCardsMapper maps a user to the LiveData of that user's stored entries, and with kind 1 it
 * hands the pair to LocationCardsSourceMapper. That mapper returns a MediatorLiveData that reloads
 * the location cards in the view model scope on each emission of the enabled locations.
 */
package app.cards

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.braronia.app.core.models.LocationCards
import com.braronia.app.core.models.User
import cards.CardEntity
import kotlinx.coroutines.launch
import app.resource.Resource

class UserCardsMapper(val viewModel: CardsViewModel, val kind: Int = 0) : (Any?) -> LiveData<Any?>? {

    override fun invoke(value: Any?): LiveData<Any?>? {
        // Kind 1 maps the (cards, selection) pair of CombinedLiveData
        if (kind == 1) return LocationCardsSourceMapper(viewModel).invoke(value as Pair<*, *>) as LiveData<Any?>
        // A null user or a null uuid maps to a null LiveData.
        val user = value as User?
        return user?.uuid?.let { uuid ->
            viewModel.repository.userDao.getAllByUserId(uuid) as LiveData<Any?>
        }
    }
}

// Rebuilds the location cards every time the stored locations change
class LocationCardsSourceMapper(val viewModel: CardsViewModel) : (Pair<*, *>) -> LiveData<Resource<ArrayList<LocationCards>>> {

    override fun invoke(trigger: Pair<*, *>): LiveData<Resource<ArrayList<LocationCards>>> {
        val result = MediatorLiveData<Resource<ArrayList<LocationCards>>>()
        result.addSource(viewModel.repository.observeEnabledLocations()) { locations ->
            viewModel.viewModelScope.launch {
                LocationCardsLoader(result, viewModel, locations).load()
            }
        }
        return result
    }
}
