/*
 * Shows a dialog for one of the contact's three fields when a legal link is tapped. The integer
 * type given at construction picks the field: 0 uses the phone, 1 uses the email, and any other
 * value uses the website.
 */
package app.location.detail

import android.view.View
import app.dialogs.PhoneDialogFactory
import app.models.ContactInfo

class LegalLinkClickListener(
    private val fragment: LocationDetailFragment,
    private val contact: ContactInfo,
    private val type: Int
): View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // The `!!` throws if the chosen field is null. LocationDetailLegalUpdater attaches
                // each type only after finding that field non-blank.
                PhoneDialogFactory.create(contact.phone!!).apply {
                    show(fragment.parentFragmentManager, tag)
                }
            }
            1 -> {
                PhoneDialogFactory.create(contact.email!!).apply {
                    show(fragment.parentFragmentManager, tag)
                }
            }
            else -> {
                PhoneDialogFactory.create(contact.website!!).apply {
                    show(fragment.parentFragmentManager, tag)
                }
            }
        }
    }
}
