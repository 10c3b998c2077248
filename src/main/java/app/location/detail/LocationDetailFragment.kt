/*
 * Shows one location's details and routes its buttons through VersionViewModel. onCreateView binds
 * the layout, gets the view model from this fragment's store, subscribes to its LiveData streams,
 * starts the settings load and wires the clicks. Directions, map and website clicks post a URL
 * that comes back through resultText to openUrl. The call path ends in callPhone once permission
 * request 13 is granted.
 */
package app.location.detail

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.actions.BaseFragment2
import app.actions.BaseViewModel
import app.cart.ui.ViewModelFactory
import app.ui.binding.LocationBinding
import app.util.AppUtils
import com.braronia.app.core.models.Location
import com.braronia.app.R

class LocationDetailFragment : BaseFragment2() {

    /**
     * Non-null only from onCreateView to onDestroyView; every binding!! below relies on running
     * inside that window.
     */
    var binding: LocationBinding? = null
    /**
     * Assigned in onCreateView, so onResume and baseViewModel must not run before it.
     */
    lateinit var viewModel: VersionViewModel

    companion object {

        const val DEFAULT_FLAG = 0
    }

    /**
     * Falls back to a new Location() when none is loaded, so the click handlers always pass a
     * value.
     */
    private val location: Location
        get() = viewModel.location.value?: Location()

    fun callPhone() {
        val location = viewModel.location.value
        val uri = Uri.parse("tel:${location?.phone}")
        val callIntent = Intent(Intent.ACTION_CALL, uri)
        // Checks that some app handles ACTION_CALL before starting it; otherwise the error dialog
        // is shown.
        if (callIntent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(callIntent)
        } else {
            showDialog(getString(R.string.error_phone_app))
        }
    }


    override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup?,
                savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.location, container, false)
        binding = LocationBinding.bind(view)

        val application = requireActivity().application
        // Keyed on this fragment's viewModelStore, so the view model lives as long as the
        // fragment, not the activity.
        viewModel = ViewModelProvider(viewModelStore, ViewModelFactory(application, 16), defaultViewModelCreationExtras)
            .get(VersionViewModel::class.java)

        // Each observer is tied to viewLifecycleOwner, so callbacks stop before onDestroyView
        // nulls binding.
        viewModel.statusLiveData.observe(viewLifecycleOwner, receiveEvent {
            status(it)
        })
        viewModel.callStatus.observe(viewLifecycleOwner, improveObserver {
            permissionStatus(it)
        })
        viewModel.bannerState.observe(viewLifecycleOwner, improveObserver {
            updateFeatures(this.requireContext(), binding!!, it)
        })
        viewModel.locationName.observe(viewLifecycleOwner, receiveEvent {
            updateLocationName(binding!!, it)
        })
        viewModel.errorEvent.observe(viewLifecycleOwner, receiveEvent {
            networkError(it)
        })
        viewModel.messageEvent.observe(viewLifecycleOwner, receiveEvent {
            networkMessage(it)
        })
        viewModel.resultText.observe(viewLifecycleOwner, receiveEvent { openUrl(it) })
        // Runs in viewModelScope; the settings arrive through bannerState and updateFeatures.
        viewModel.viewModelScope.launch { loadLocation(viewModel) }
        binding!!.callButton.setOnClickListener {
            LocationDetailPhoneClickListener(this).onClick(it)
        }
        binding!!.directions.setOnClickListener {
            viewModel.pickDirections(location)
        }
        binding!!.website.setOnClickListener {
            viewModel.click(location)
        }
        binding!!.map.setOnClickListener {
            viewModel.pickDirections(location)
        }

        // Sizes the image from drawableSize's pair; a null width or height throws at the !!.
        var max = AppUtils.drawableSize(requireActivity(), R.drawable.ic_google_play, 160)
        binding!!.image.layoutParams.width = max.first!!
        binding!!.image.layoutParams.height = max.second!!

        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Location changes redraw the page through updateLocation while the view is alive.
        viewModel.location.observe(viewLifecycleOwner, receiveEvent {
            updateLocation(viewModel, binding!!, it)
        })
    }

    override fun getRootView(): View {
        // Throws if called after onDestroyView, since binding is then null.
        return binding!!.root
    }

    override fun baseViewModel(): BaseViewModel {
        return viewModel
    }

    override fun refresh() {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // Other request codes are ignored, and a denial leaves the call unplaced.
            13 -> {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.isNotEmpty()
                                && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // permission was granted.
                    callPhone()
                }
            }
        }
    }

}
