/*
 * Switches to the IO dispatcher and runs a LocationFlagUpdater built from the same view model,
 * location and LiveData. The caller resumes once the update has posted.
 */
package app.checkout4

import androidx.lifecycle.MutableLiveData
import com.braronia.app.core.models.Location
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocationFlagLauncher(private val viewModel: MainViewModel, private val location: Location?, private val liveData: MutableLiveData<Boolean>) {

    suspend fun launch() {
        withContext(Dispatchers.IO) {
            LocationFlagUpdater(viewModel, location, liveData).update()
        }
    }
}
