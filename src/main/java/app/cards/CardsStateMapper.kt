/*
 * Turns the location cards resource into a yes/no flag emitted to a LiveData scope. Loading stays
 * loading, and any other status emits success carrying whether the current location has at least
 * one card.
 */
package app.cards

import androidx.lifecycle.LiveDataScope
import com.braronia.app.core.models.LocationCards
import app.resource.Resource
import app.resource.Status

class CardsStateMapper(private val resource: Resource<ArrayList<LocationCards>>) {

    suspend fun map(collector: LiveDataScope<Resource<Boolean>>) {

        if (resource.status == Status.LOADING) {
            collector.emit(Resource.loading())
        } else {

            val data = resource.data?.find { it.current }

            if (data?.cards?.isNotEmpty() == true) {
                collector.emit(Resource.success(true))
            } else {
                collector.emit(Resource.success(false))
            }
        }
    }
}
