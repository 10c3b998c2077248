/*
 * Posts true to the LiveData only when the view model's location flag is currently true and no
 * location was supplied. Otherwise it posts false.
 */
package app.checkout4

import androidx.lifecycle.MutableLiveData
import com.braronia.app.core.models.Location

class LocationFlagUpdater(private val viewModel: MainViewModel, private val location: Location?, private val liveData: MutableLiveData<Boolean>) {

    fun update() {
        val data = viewModel._locationFlag.value == true && location == null
        liveData.postValue(data)
    }
}
