/*
 * Shows a bottom-sheet menu for one address received through navigation arguments. onCreateView
 * inflates the layout and checks that each required view exists. It then shows the address as a
 * street line above a city/state/zip line and attaches a click listener to each of the three
 * buttons. An address flagged as default has its delete button and header hidden. The view holder
 * in binding exists only between onCreateView and onDestroyView, and getRootView reads it with a
 * non-null assertion.
 */
package com.braronia.app.user.address.list

import x3.AddressMenuArgs
import x3.AddressMenuClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.A_2
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import app.cart.AddressesViewModel
import app.actions.BaseBottomSheetFragment
import app.actions.BaseViewModel
import com.braronia.app.R
import app.cart.ui.StringFormatter
import app.util.AppUtils

class AddressMenuFragment : BaseBottomSheetFragment() {

    /**
     * Read lazily from the fragment's arguments on first access, which happens inside
     * onCreateView.
     */
    val args by navArgs<AddressMenuArgs>()

    private var binding: A_2? = null

    /** The activity's shared model: it takes the menu's action to the address list. */
    val resultSender: AddressesViewModel get() = ViewModelProvider(requireActivity())[AddressesViewModel::class.java]
    override fun getRootView(): View? {
        return binding!!.b as LinearLayout
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each lookup below throws a NullPointerException that names the missing resource, so a
        // layout without one of these IDs fails while the view is being created rather than on a
        // later click.
        val view = inflater.inflate(R.layout.fragment_address_menu, container, false)
        val editButton = view.findViewById<TextView>(R.id.btn_edit)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_edit))
        val makeDefaultButton = view.findViewById<TextView>(R.id.btnMakeDefaultAddress)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btnMakeDefaultAddress))
        val deleteButton = view.findViewById<TextView>(R.id.btnDeleteAddress)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btnDeleteAddress))
        val headerView = view.findViewById<View>(R.id.header)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.header))
        val addressText = view.findViewById<TextView>(R.id.tv_address)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_address))
        binding = A_2(
            view as LinearLayout, editButton, makeDefaultButton, deleteButton,
            headerView, addressText, 5
        )
        // address() may return null, which the safe call below allows for; the join puts a newline
        // between the street part and the city/state/zip part, giving two lines of text.
        val address = args.address()
        val formattedAddress = StringFormatter.join(
            AppUtils.formatStreetAddress(address), "\n",
            AppUtils.formatCityStateZip(address)
        )
        addressText.text = formattedAddress
        // Only an explicit true hides the controls; a null address or a false flag leaves both
        // delete and header visible.
        if (address?.defaultAddress == true) {
            deleteButton.visibility = View.GONE
            headerView.visibility = View.GONE
        }
        // All three buttons use the same listener class and differ only in the integer passed
        // alongside this fragment.
        deleteButton.setOnClickListener(AddressMenuClickListener(this, 1))
        editButton.setOnClickListener(AddressMenuClickListener(this, 2))
        makeDefaultButton.setOnClickListener(AddressMenuClickListener(this, 0))
        // binding is assigned before the superclass runs, so getRootView, which dereferences it,
        // has a value if it is called from there.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the holder does not keep the destroyed view tree; any getRootView call after
        // this point throws.
        binding = null
    }

    override fun baseViewModel(): BaseViewModel? {
        return null
    }
    companion object {
        const val defaultFlag = 0
    }
}
