/*
 * Holds the click handlers for the location detail screen, each keeping a reference to the
 * fragment and forwarding the tap to it. Taps go to the fragment's router for map and back
 * navigation, to a permission check before calling, to an email app through a send intent, or to
 * the view model for version taps.
 */
package app.location.detail

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import app.actions.showAlert
import com.braronia.app.R
import com.braronia.app.core.models.ApiLocation

class LocationDetailClickListener(
    private val fragment: LocationDetailFragment,
    private val location: ApiLocation
): View.OnClickListener {

    override fun onClick(view: View) {
        fragment.router.navigateToMap(location)
    }
}

class LocationDetailBackClickListener(
    private val fragment: LocationDetailFragment
): View.OnClickListener {

    override fun onClick(view: View) {
        fragment.router.navigateBack()
    }
}

class LocationDetailPhoneClickListener(
    private val fragment: LocationDetailFragment
): View.OnClickListener {

    override fun onClick(view: View) {
        // Calling needs CALL_PHONE at runtime. Without it, only the request is made, with code 13,
        // which comes back with the permission result. The tap that triggers the request therefore
        // does not dial by itself.
        if (ContextCompat.checkSelfPermission(
            fragment.requireContext(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermissions(arrayOf(Manifest.permission.CALL_PHONE),
                13)
        } else {
            fragment.callPhone()
        }
    }
}

class LocationDetailEmailClickListener(
    private val fragment: LocationDetailFragment
): View.OnClickListener {

    override fun onClick(view: View) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        // The recipient is read from the current LiveData value, so if no location is loaded the
        // array holds a single null.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(fragment.viewModel.locationLiveData.value?.contactEmail))
        intent.putExtra(Intent.EXTRA_CC, arrayOf("support@company.example"))
        // resolveActivity returns null when no installed app handles a text/plain ACTION_SEND. In
        // that case an alert is shown instead of letting startActivity throw.
        if (intent.resolveActivity(fragment.requireActivity().packageManager) != null) {
            fragment.startActivity(intent)
        } else {
            fragment.showAlert(fragment.getString(R.string.email_send_help_text))
        }
    }
}

class LocationDetailVersionClickListener(
    private val fragment: LocationDetailFragment
): View.OnClickListener {

    override fun onClick(view: View) {
        fragment.viewModel.onVersionTapped(true)
    }
}
