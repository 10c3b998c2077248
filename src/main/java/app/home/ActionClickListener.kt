/*
 * Routes a click on a home action to one of three handlers, picked by the index fixed at
 * construction, using the view models and fragment manager of the HomeFragment it holds.
 */
package app.home

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ActionClickListener(private val fragment: HomeFragment, private val index: Int) :
    View.OnClickListener {

        override fun onClick(view: View?) {
            with(fragment) {
                when (index) {
                    0 -> {
                        val locationViewModel = locationViewModel
                        locationViewModel.viewModelScope.launch {
                            // The refresh runs on the IO dispatcher, so the main thread is not
                            // blocked while it works.
                            withContext(Dispatchers.IO) {
                                locationViewModel.refreshLocation()
                            }
                        }
                    }
                    1 -> itemsViewModel.clearSelection()
                    else -> TutorialBottomSheet().show(childFragmentManager)
                }
            }
        }

}
