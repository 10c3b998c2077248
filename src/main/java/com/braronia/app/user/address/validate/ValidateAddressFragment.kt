package com.braronia.app.user.address.validate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.actions.BaseFragment2
import app.actions.BaseViewModel
import app.cart.AddressesViewModel
import app.resource.Success
import app.util.AppUtils
import com.braronia.app.R
import com.braronia.app.core.models.Address
import location.AddressValidationHandler
import location.LocationViewModel
import location.ViewModelFactory

/**
 * The map screen that confirms an address before it is used: the address in its arguments is
 * geocoded again, a corrected one is offered (AddressValidationHandler kind 1, ScopedLambda kind 5),
 * and the result is shown at its marker and becomes the chosen address.
 */
class ValidateAddressFragment : BaseFragment2() {
    /**
     * Scoped to this fragment, not the activity. The factory runs lazily on first access, so
     * requireActivity() is only called once the fragment is attached.
     */
    val viewModel: LocationViewModel by viewModels { ViewModelFactory(requireActivity().application, 0) }

    fun viewModel(): LocationViewModel = viewModel

    /**
     * This parses the arguments again on every call. requireArguments() throws if the fragment was
     * created without any.
     */
    fun getArgs() = ValidateAddressFragmentArgs.fromBundle(requireArguments())

    /** AddressesActivity's shared model: the chosen address. */
    val sharedViewModel: AddressesViewModel get() = ViewModelProvider(requireActivity())[AddressesViewModel::class.java]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_validate_address, container, false)
        val addressText = view.findViewById<TextView>(R.id.tv_address)
        val markerView = view.findViewById<ImageView>(R.id.img_marker)
        // The map: the marker at the shown address's position.
        viewModel.marker.live.observe(viewLifecycleOwner) { marker ->
            if (marker.icon != 0) markerView.setImageResource(marker.icon)
            // The text is built from the model's address as it is when the marker changes; only
            // the coordinates come from the marker.
            addressText.text = "${viewModel.address?.let { AppUtils.formatFullAddress(it, true) }}\n${marker.position?.latitude}, ${marker.position?.longitude}"
        }
        viewModel.confirmAddressEvent.observe(viewLifecycleOwner) { it.getContent()?.let(AddressValidationHandler(this, 1)) }
        viewModel.resultEvent.observe(viewLifecycleOwner) {
            it.getContent()?.let { result ->
                AddressValidationHandler(this, 0)(result)
                // Only a Success that carries data becomes the chosen address. Every result,
                // including an error, goes to the handler first.
                if (result is Success) result.data?.let { address -> sharedViewModel.selectAddress(address, true) }
            }
        }
        // This runs only on first creation, so recreating the view does not geocode again or
        // select the address twice.
        if (savedInstanceState == null) getArgs().address?.let { address ->
            viewModel.showAddress(address, false)
            // A bundle without "fromCheckout" reads as false.
            viewModel.validate(address, getArgs().getFromCheckout())
        }
        return view
    }

    fun showError(message: Int) = showError(getString(message))

    override fun baseViewModel(): BaseViewModel = viewModel
}

/** The screen's navigation arguments: the address to confirm and whether it was opened from the checkout. */
class ValidateAddressFragmentArgs(private val fromCheckout: Boolean, val address: Address? = null) {
    fun getFromCheckout(): Boolean = fromCheckout

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ValidateAddressFragmentArgs(bundle.getBoolean("fromCheckout"), bundle.getSerializable("address") as Address?)
    }
}
