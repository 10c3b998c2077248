/*
 * Builds one LocationCards entry per location whose merchant has stored cards, then posts the
 * whole list as a success to the given MediatorLiveData. Locations without a merchant id or
 * without cards are left out, and a null location list posts an empty success.
 */
package app.cards

import androidx.lifecycle.MediatorLiveData
import com.braronia.app.core.models.Location
import com.braronia.app.core.models.LocationCards
import app.resource.Resource
import util.hasItems
import util.isPresent

class LocationCardsCollector(
    private val locations: List<Location>?, private val result: MediatorLiveData<Resource<ArrayList<LocationCards>>>, private val viewModel: CardsViewModel) {

    suspend fun collect() {

        val results = arrayListOf<LocationCards>()

        if (locations == null) {
            result.postValue(Resource.success(results))
            return
        }


        for (loc in locations) {

            // Only locations with a merchant can hold cards
            if (!loc.merchantId.isPresent) {
                continue
            }

            val cards = viewModel.repository.getCards(loc.merchantId!!)

            if (cards.hasItems) {

                // The entry copies the current flag, name and merchant keys from the location, so
                // CardsStateMapper and DefaultCardUpdater can find the current one.
                val lc = LocationCards()
                lc.current = loc.current
                lc.locationName = loc.name
                lc.merchantId = loc.merchantId
                lc.merchantPubKey = loc.merchantPubKey
                lc.cards = ArrayList(cards)

                results.add(lc)
            }
        }

        result.postValue(Resource.success(results))
    }
}
