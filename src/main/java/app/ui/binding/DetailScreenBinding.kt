/*
 * Wraps the inflated fragment_step_one root and resolves each child through find on every read,
 * caching nothing. The phone row and the status and points panels get small holder classes whose
 * lookups stay inside their own container. Property names do not follow the ids, so the id in each
 * getter tells which view is meant.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.braronia.app.R

/** Binding of checkout step one (fragment_step_one): order type, address, customer, payment, time, points. */
class DetailScreenBinding(@JvmField val rootLayout: View) {
    /**
     * root is a read-only second name for rootLayout.
     */
    val root: View get() = rootLayout
    /**
     * T comes from the declared type of the property that calls find, so a view of another class
     * fails with a ClassCastException when that property is read.
     */
    private fun <T : View> find(id: Int): T = rootLayout.findViewById(id)

    /**
     * This is the only lookup declared nullable, so a layout without scroll_view gives the caller
     * null, which the caller must check.
     */
    val scrollView: NestedScrollView? get() = rootLayout.findViewById(R.id.scroll_view)
    val layoutOrderTypes: View get() = find(R.id.layout_order_types)
    val listView: RecyclerView get() = find(R.id.list_view)
    val eighthSection: View get() = find(R.id.order_type_section)
    val fifthValue: TextView get() = find(R.id.order_type_value)
    val secondSection: View get() = find(R.id.address_section)
    val firstLabel: TextView get() = find(R.id.address_prompt)
    val secondLabel: TextView get() = find(R.id.address_label)
    val firstValue: TextView get() = find(R.id.address_value)
    /**
     * Despite its name, secondValue is the address row's edit view, address_edit.
     */
    val secondValue: TextView get() = find(R.id.address_edit)
    val titleText: TextView get() = find(R.id.title_text)
    val subtitleText: TextView get() = find(R.id.subtitle_text)
    val sixthLabel: TextView get() = find(R.id.customer_label)
    val fourthSection: View get() = find(R.id.customer_section)
    val tenthSection: View get() = find(R.id.guest_section)
    /** The guest's way to the contact form (StepOneClickListener kind 3, as the address row's edit link). */
    val guestContact: TextView get() = find(R.id.guest_contact)
    val noteText: TextView get() = find(R.id.customer_phone)
    val fifthSection: View get() = find(R.id.auto_pay_section)
    val thirdSection: View get() = find(R.id.phone_section)
    /**
     * Each read builds a new PhoneRow around phone_row, so keep the result in a local when you use
     * several of its views.
     */
    val viewFinder: PhoneRow get() = PhoneRow(find(R.id.phone_row))
    val thirdValue: TextView get() = find(R.id.bonus_value)
    val fifthLabel: TextView get() = find(R.id.pay_method_prompt)
    val seventhLabel: TextView get() = find(R.id.pay_method_label)
    val bodyText: TextView get() = find(R.id.pay_method_value)
    val layoutPayMethod: View get() = find(R.id.layout_pay_method)
    val ninthSection: View get() = find(R.id.instructions_section)
    val seventhSection: View get() = find(R.id.promotions_section)
    val thirdLabel: TextView get() = find(R.id.time_label)
    val fourthLabel: TextView get() = find(R.id.time_day)
    val extraText: TextView get() = find(R.id.time_value)
    /**
     * As with viewFinder, each read wraps status_panel in a fresh StatusPanel.
     */
    val toggleSet: StatusPanel get() = StatusPanel(find(R.id.status_panel))
    /**
     * Each read wraps points_panel in a fresh PointsPanel.
     */
    val secondToggleSet: PointsPanel get() = PointsPanel(find(R.id.points_panel))
    /**
     * This Button is also exposed as submitButton, so any change to it shows under both names.
     */
    val primaryButton: Button get() = find(R.id.primary_button)
    val secondaryButton: Button get() = find(R.id.secondary_button)
    /** Continue, as StepOneObserver kind 5 re-enables it after the checks (one button, two names). */
    val submitButton: Button get() = secondaryButton

    /** The phone row: country code, name and the menu icon. */
    class PhoneRow(@JvmField val container: View) {
        /**
         * These lookups search only inside phone_row, so the ids need to be unique only within
         * that row.
         */
        val label: TextView get() = container.findViewById(R.id.phone_label)
        val codeText: TextView get() = container.findViewById(R.id.phone_code)
        val nameText: TextView get() = container.findViewById(R.id.phone_name)
        val actionIcon: ImageView get() = container.findViewById(R.id.phone_menu)
    }

    /** A panel with its button, a spinner, and an error or empty state. */
    class StatusPanel(@JvmField val container: View) {
        /**
         * Lookups are scoped to status_panel, and the class only finds the loading, error and
         * empty views without showing or hiding any of them.
         */
        val button: Button get() = container.findViewById(R.id.status_button)
        val loadingView: View get() = container.findViewById(R.id.status_loading)
        val errorView: View get() = container.findViewById(R.id.status_error)
        val emptyView: View get() = container.findViewById(R.id.status_empty)
        val errorTitle: TextView get() = container.findViewById(R.id.status_error_title)
        val errorMessage: TextView get() = container.findViewById(R.id.status_error_message)
    }

    /** The loyalty points panel: points earned, or the offer to redeem. */
    class PointsPanel(@JvmField val container: View) {
        /**
         * Lookups are scoped to points_panel, and both the earned and the redeem views are exposed
         * without either being chosen here.
         */
        val button: Button get() = container.findViewById(R.id.points_button)
        val layoutPointsEarned: View get() = container.findViewById(R.id.layout_points_earned)
        val tvPointsEarned: TextView get() = container.findViewById(R.id.tv_points_earned)
        val tvRedeemPoints: TextView get() = container.findViewById(R.id.tv_redeem_points)
        val tvPointsFirst: TextView get() = container.findViewById(R.id.tv_points_first)
        val tvPointsSecond: TextView get() = container.findViewById(R.id.tv_points_second)
    }

    companion object {
        /**
         * With attach true the inflater returns parent, so rootLayout becomes the parent. Finds
         * still work, because findViewById searches the whole subtree, but root then returns the
         * parent.
         */
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            DetailScreenBinding(inflater.inflate(R.layout.fragment_step_one, parent, attach))
    }
}
