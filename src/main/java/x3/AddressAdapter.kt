/*
 * Shows a list of Address rows in a RecyclerView, using one row layout for the whole list, chosen
 * by the constructor's viewType. onCreateViewHolder builds an AddressViewHolder whose own viewType
 * code then picks the branch in onBindViewHolder. Taps go through AddressClickListener, which
 * reports to the optional listener; for radio rows only, it also writes selectedAddressId back
 * here and rebinds the list. Replace the list only through submitAddresses, because that method
 * also applies single-address auto-selection and refreshes the rows.
 */
package x3

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.dao.AccountStateHolder
import app.data.dao.ActionCallbackWrapper
import app.ui.binding.DualTextBinding
import app.ui.binding.RadioPairBinding
import app.ui.binding.TextPairBinding
import app.views.ViewFinder
import app.cart.ui.StringFormatter
import app.util.AppUtils
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textview.MaterialTextView
import com.braronia.app.R
import com.braronia.app.core.models.Address

class AddressAdapter(
    val viewType: Int,
    val listener: AddressSelectionListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    /**
     * Compared with each Address.id during binding to set the activated or checked state. It
     * survives submitAddresses unless the new list has exactly one entry.
     */
    var selectedAddressId: String? = null
    var addresses: List<Address> = ArrayList()

    /**
     * A null list is stored as an empty one, so getItemCount returns 0 instead of failing.
     */
    fun submitAddresses(addresses: List<Address>?) {
        this.addresses = addresses ?: emptyList()
        // With exactly one address, that address becomes the selection: a list holding only id "a"
        // sets selectedAddressId to "a". With two or more addresses, the previous selection is
        // left as it is.
        if (this.addresses.size == 1) {
            this.selectedAddressId = this.addresses[0].id
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = addresses.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as RecyclerView.ViewHolder
        val address = addresses[position]
        // Every holder comes from onCreateViewHolder, so this cast holds, and the adapter read
        // from the holder is this same instance.
        val viewHolder = holder as AddressViewHolder
        val adapter = viewHolder.adapter
        // Branches on the holder's code, not the adapter's. Adapter type 2 gives holder code 0,
        // type 4 gives 1, type 0 gives 2, type 3 gives 4, and any type other than 0, 2, 3 or 4
        // gives 3.
        when (viewHolder.viewType) {
            0 -> {
                val binding = viewHolder.binding as TextPairBinding
                binding.secondText.text = AppUtils.formatFullAddress(address, true, 2)
                // The row is activated only when its id equals selectedAddressId. The kind 0
                // listener only reports the tap and leaves the selection unchanged.
                binding.firstText.isActivated = address.id == adapter.selectedAddressId
                binding.firstText.setOnClickListener(AddressClickListener(adapter, address, 0))
            }
            // Rows with this code get text and a font only, with no click listener.
            1 -> {
                val binding2 = viewHolder.binding as DualTextBinding
                binding2.secondText.text = AppUtils.formatFullAddress(address, true, 2)
                binding2.secondText.typeface = ResourcesCompat.getFont(viewHolder.itemView.context, com.braronia.app.R.font.archias_medium)
            }
            2 -> {
                val binding3 = viewHolder.binding as ActionCallbackWrapper
                (binding3.third as TextView).text = AppUtils.formatStreetAddress(address)
                (binding3.fourth as TextView).text = AppUtils.formatCityStateZip(address)
                (binding3.first as LinearLayout).isActivated = address.id == adapter.selectedAddressId
                (binding3.first as LinearLayout).setOnClickListener(AddressClickListener(adapter, address, 1))
            }
            // Activation here follows the address's own default flag, not selectedAddressId, and
            // only a true value activates the row.
            3 -> {
                val binding4 = viewHolder.binding as AccountStateHolder
                (binding4.mailbox as TextView).text = AppUtils.formatStreetAddress(address)
                (binding4.generation as TextView).text = AppUtils.formatCityStateZip(address)
                (binding4.key as LinearLayout).isActivated = address.defaultAddress == true
                (binding4.key as LinearLayout).setOnClickListener(AddressClickListener(adapter, address, 2))
            }
            else -> {
                // Radio rows mark the selection on two views: activated on firstRadio and checked
                // on secondRadio. The kind 3 listener is the only one that updates
                // selectedAddressId and rebinds the list.
                val binding5 = viewHolder.binding as RadioPairBinding
                binding5.secondRadio.text = AppUtils.formatFullAddress(address, true, 2)
                binding5.secondRadio.typeface = ResourcesCompat.getFont(viewHolder.itemView.context, com.braronia.app.R.font.archias_medium)
                binding5.firstRadio.isActivated = address.id == adapter.selectedAddressId
                binding5.secondRadio.isChecked = address.id == adapter.selectedAddressId
                binding5.firstRadio.setOnClickListener(AddressClickListener(adapter, address, 3))
            }
        }
    }

    /**
     * Switches on the adapter's constructor viewType and ignores the per-position viewType
     * parameter, so all rows share one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (this.viewType) {
        0 -> {
            // Type 0 builds an ActionCallbackWrapper, which AddressViewHolder tags as code 2.
            val viewObj = StringFormatter.inflate(parent, R.layout.item_address_light, parent, false)
            // Each required child is looked up by id, and a missing one throws a
            // NullPointerException that names the resource.
            val permissionChecker = ViewFinder.findChildViewById(R.id.editAddressIcon, viewObj) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ${viewObj.resources.getResourceName(R.id.editAddressIcon)}")
            val secondText = ViewFinder.findChildViewById(R.id.second_text, viewObj) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ${viewObj.resources.getResourceName(R.id.second_text)}")
            val seconText = ViewFinder.findChildViewById(R.id.seconText, viewObj) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ${viewObj.resources.getResourceName(R.id.seconText)}")
            val address = viewObj as LinearLayout
            AddressViewHolder(this, ActionCallbackWrapper(address, permissionChecker, secondText, seconText, 7))
        }
        // Type 2 passes the returned root as both views of a TextPairBinding, which is tagged as
        // code 0.
        2 -> {
            val rootView = StringFormatter.inflate(parent, R.layout.item_address_compact, parent, false)
                ?: throw NullPointerException("rootView")
            AddressViewHolder(
                this,
                TextPairBinding(rootView as MaterialTextView, rootView as MaterialTextView, 0)
            )
        }
        // Type 3 passes the root as both radio buttons of a RadioPairBinding, which is tagged as
        // code 4.
        3 -> {
            val rootView2 = StringFormatter.inflate(parent, R.layout.item_account_address_card, parent, false)
                ?: throw NullPointerException("rootView")
            AddressViewHolder(
                this,
                RadioPairBinding(rootView2 as MaterialRadioButton, rootView2 as MaterialRadioButton, 0)
            )
        }
        // Type 4 passes the root as both views of a DualTextBinding, which is tagged as code 1.
        4 -> {
            val rootView3 = StringFormatter.inflate(parent, R.layout.item_address_simple_text, parent, false)
                ?: throw NullPointerException("rootView")
            AddressViewHolder(
                this,
                DualTextBinding(rootView3 as TextView, rootView3 as TextView, 0)
            )
        }
        else -> {
            // Any other type, including 1, builds an AccountStateHolder from the dark layout's
            // root and the same three child views, tagged as code 3.
            val viewObj2 = StringFormatter.inflate(parent, R.layout.item_address_dark, parent, false)
            val permissionChecker2 = ViewFinder.findChildViewById(R.id.editAddressIcon, viewObj2) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ${viewObj2.resources.getResourceName(R.id.editAddressIcon)}")
            val secondText2 = ViewFinder.findChildViewById(R.id.second_text, viewObj2) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ${viewObj2.resources.getResourceName(R.id.second_text)}")
            val seconText2 = ViewFinder.findChildViewById(R.id.seconText, viewObj2) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ${viewObj2.resources.getResourceName(R.id.seconText)}")
            val address2 = viewObj2 as LinearLayout
            AddressViewHolder(
                this,
                AccountStateHolder(address2, permissionChecker2, secondText2, seconText2, 7)
            )
        }
    }
}
