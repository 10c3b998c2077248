/*
 * Runs the address form. On submit, the five trimmed field values and the checkout flag from the
 * navigation arguments go to AddressViewModel.validate. The model's validation, geocode, estimate
 * and save results come back as events, handled by AddressEventHandler kinds 0 to 3. Any change to
 * a field's text calls kinds 4 to 8. A successful estimate that carries an address then opens the
 * map screen to confirm it. The views live in binding only between onCreateView and onDestroyView,
 * and submit and validateForm expect it to be set.
 */
package com.braronia.app.user.address.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.actions.BaseFragment2
import app.actions.BaseViewModel
import app.actions.showAlert
import app.address.AddressEventHandler
import app.address.AddressViewModel
import app.address.NewAddressFragmentArgs
import app.address.validate
import app.cart.AddressesViewModel
import app.cart.ui.ViewModelFactory
import app.event.Event
import app.checkout3.SuccessResult
import app.resource.Resource
import app.resource.Status
import androidx.core.os.bundleOf
import com.braronia.app.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout

/** The address form (new, or editing the address in its arguments): checked, geocoded, then saved or estimated for checkout. */
class NewAddressFragment : BaseFragment2() {
    /** The form's views. */
    class Binding(val root: LinearLayout, val button: MaterialButton, val layoutInputAddress: TextInputLayout,
        val layoutInputAddress2: TextInputLayout, val layoutInputCity: TextInputLayout,
        val layoutInputState: TextInputLayout, val layoutInputZip: TextInputLayout)

    val args by navArgs<NewAddressFragmentArgs>()
    fun args() = args
    lateinit var viewModel: AddressViewModel
    var binding: Binding? = null

    /** AddressesActivity's shared model: saving and the chosen address. */
    val sharedViewModel: AddressesViewModel get() = ViewModelProvider(requireActivity())[AddressesViewModel::class.java]
    fun sharedViewModel() = sharedViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_new_address, container, false) as LinearLayout
        val binding = Binding(view, view.findViewById(R.id.button), view.findViewById(R.id.layout_input_address),
            view.findViewById(R.id.layout_input_address2), view.findViewById(R.id.layout_input_city),
            view.findViewById(R.id.layout_input_state), view.findViewById(R.id.layout_input_zip))
        this.binding = binding
        val app = requireActivity().application
        // Owned by this fragment, so unlike sharedViewModel it lasts only as long as the fragment
        // and is not seen by other screens.
        viewModel = ViewModelProvider(this, ViewModelFactory(app, 28))[AddressViewModel::class.java]
        // The fields are filled before the text listeners are attached below, so filling in an
        // edited address does not fire AddressEventHandler kinds 4 to 8.
        args.address?.let { address ->
            binding.layoutInputAddress.editText!!.setText(address.address)
            binding.layoutInputAddress2.editText!!.setText(address.line2)
            binding.layoutInputCity.editText!!.setText(address.city)
            binding.layoutInputState.editText!!.setText(address.state)
            binding.layoutInputZip.editText!!.setText(address.zipCode)
        }
        // Observed with viewLifecycleOwner, so these observers stop with the view and are
        // registered again each time the view is made again.
        viewModel.validationState.observe(viewLifecycleOwner) { it.getContent()?.let(AddressEventHandler(this, 0)) }
        viewModel.geocodeState.observe(viewLifecycleOwner) { it.getContent()?.let(AddressEventHandler(this, 1)) }
        // The handler runs first, then confirmOnMap, which may leave this screen for the map.
        viewModel.estimateState.observe(viewLifecycleOwner) { it.getContent()?.let { result -> AddressEventHandler(this, 2)(result); confirmOnMap(result) } }
        viewModel.saveState.observe(viewLifecycleOwner) { it.getContent()?.let(AddressEventHandler(this, 3)) }
        listOf(binding.layoutInputAddress, binding.layoutInputAddress2, binding.layoutInputCity, binding.layoutInputState, binding.layoutInputZip)
            .forEachIndexed { i, layout -> layout.editText!!.doAfterTextChanged { AddressEventHandler(this, 4 + i)(null) } }
        // From checkout the address is estimated for the order; otherwise it is geocoded and saved.
        binding.button.setOnClickListener { submit(args.argCheckout) }
        return view
    }

    /**
     * An input layout without an EditText makes this throw; a value of "  12 Main St " becomes "12
     * Main St".
     */
    private fun text(layout: TextInputLayout) = layout.editText!!.text.toString().trim()

    private fun submit(estimate: Boolean) = binding!!.run {
        viewModel.validate(text(layoutInputAddress), text(layoutInputAddress2), text(layoutInputCity), text(layoutInputState), text(layoutInputZip), estimate)
    }

    /** Clears the field errors as the user types (they are shown again on submit). */
    fun validateForm() = binding!!.run {
        listOf(layoutInputAddress, layoutInputAddress2, layoutInputCity, layoutInputState, layoutInputZip).forEach { it.error = null }
    }

    /**
     * A null error clears the message. Focus is requested only when focus is true and an error is
     * given, so a cleared field never takes focus.
     */
    fun setInputState(layout: TextInputLayout, enabled: Boolean, error: Int?, focus: Boolean) {
        layout.isEnabled = enabled
        layout.error = error?.let { getString(it) }
        if (focus && error != null) layout.requestFocus()
    }

    /** An address the checkout's estimate accepts is confirmed on the map screen, which saves and picks it. */
    private fun confirmOnMap(result: Resource<*>) {
        // Returns early unless the data is a SuccessResult with an address; the bundle keys match
        // the ones ValidateAddressFragmentArgs.fromBundle reads.
        val address = (result.data as? SuccessResult)?.address ?: return
        if (result.status == Status.SUCCESS)
            findNavController().navigate(R.id.action_new_address_to_validate_address, bundleOf("address" to address, "fromCheckout" to args.argCheckout))
    }

    fun navigate(directions: NavDirections) = findNavController().navigate(directions)

    /**
     * The positive label falls back to button_yes; the negative label is always button_cancel.
     */
    fun showConfirmDialog(title: String? = null, message: String?, positiveBtnLabel: String? = null,
        positiveBtnAction: (() -> Any?)? = null, negativeBtnAction: (() -> Any?)? = null) =
        showAlert(title, message, positiveBtnLabel ?: getString(R.string.button_yes), getString(R.string.button_cancel),
            onPositive = positiveBtnAction, onNegative = negativeBtnAction)

    /**
     * Only a positive button is given here.
     */
    fun showMessage(message: String?, positiveBtnLabel: String?, positiveBtnAction: (() -> Any?)?) =
        showAlert(null, message, positiveBtnLabel, onPositive = positiveBtnAction)

    /**
     * Null once onDestroyView has cleared binding.
     */
    override fun getRootView(): View? = binding?.root

    override fun baseViewModel(): BaseViewModel = viewModel

    /**
     * After this, submit and validateForm throw on binding!! until a new view is created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
