/*
 * Posts loading to the target LiveData. Then, unless the view model's state is itself loading, it
 * collects the location cards on the IO dispatcher.
 */
package app.cards

import androidx.lifecycle.MediatorLiveData
import com.braronia.app.core.models.Location
import com.braronia.app.core.models.LocationCards
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.resource.Resource
import app.resource.Status

class LocationCardsLoader(private val liveData: MediatorLiveData<Resource<ArrayList<LocationCards>>>,
                          private val viewModel: CardsViewModel,
                          private val locations: List<Location>?) {

    suspend fun load() {

        liveData.postValue(Resource.loading())

        // Skip collecting while the view model state is still loading
        if (viewModel.state.value?.content?.status != Status.LOADING) {
            withContext(Dispatchers.IO) {
                LocationCardsCollector(locations, liveData, viewModel).collect()
            }
        }
    }
}
