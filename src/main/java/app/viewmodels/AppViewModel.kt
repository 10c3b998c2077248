package app.viewmodels

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.actions.BaseViewModel
import app.event.Event
import app.repository.AppRepository
import com.braronia.app.core.models.Location

/**
 * The app's location state: the current location, whether there is a choice of locations, the
 * location chosen (as one-shot events) and the screen title.
 */
open class AppViewModel(application: Application, val repository: AppRepository) : BaseViewModel(application) {
    val currentLocation: LiveData<Location?> = repository.observeCurrentLocation()
    val locations: LiveData<List<Location>> = repository.observeEnabledLocations()
    val layoutVisible: LiveData<Boolean> = locations.map { it.size > 1 }
    val locationEvents = MutableLiveData<Event<Location>>()
    val selectedLocation: LiveData<Event<Location>> = locationEvents
    val title = MutableLiveData<String>()

    fun updateTitle(text: String) = setTitle(text)

    fun setTitle(text: String) {
        title.value = text
    }
}
