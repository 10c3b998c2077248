package com.braronia.app.user.address.validate

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import location.LocationViewModel
import location.ViewModelFactory

/**
 * The map screen that confirms an address before it is saved (ScopedLambda kind 5,
 * AddressValidationHandler); nothing opens it yet, so only its model and arguments are written.
 */
class ValidateAddressFragment : Fragment() {
    val viewModel: LocationViewModel by viewModels { ViewModelFactory(requireActivity().application, 0) }

    fun viewModel(): LocationViewModel = viewModel

    fun getArgs() = ValidateAddressFragmentArgs(requireArguments().getBoolean("fromCheckout"))
}

/** The screen's navigation arguments: whether it was opened from the checkout. */
class ValidateAddressFragmentArgs(private val fromCheckout: Boolean) {
    fun getFromCheckout(): Boolean = fromCheckout
}
