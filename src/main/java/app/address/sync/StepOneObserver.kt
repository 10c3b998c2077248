/*
 * Turns each value pushed to it into view changes or navigation on one StepOneFragment. The
 * constructor's kind decides how the untyped value is cast and handled. Every branch works through
 * the fragment's binding, its view model and its helpers: hideLoading, showError, showMessage,
 * navigate, showAddress and showMenu. A value whose outer type does not match its kind throws a
 * ClassCastException inside invoke. Kinds 0 to 19 each have a branch, and any other kind falls to
 * the last branch, which reads a Resource of a string pair.
 */
package app.address.sync

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import app.actions.showMessage
import app.checkout3.DeliveryAction
import app.checkout3.OpenPayMethodList
import app.checkout3.RequestPhoneVerify
import app.checkout3.SaveCardPrompt
import app.checkout3.SuccessMethod
import app.event.Event
import app.events.AlertEvent
import app.events.ErrorEvent
import app.events.MessageEvent
import app.events.NoopEvent
import app.events.UiEvent
import result.ResultState
import app.models.OrderType
import app.resource.Failure
import app.resource.Resource
import app.resource.Result
import app.resource.Status
import app.resource.Success
import app.util.hasValue
import app.util.isNotEmpty
import com.braronia.app.R
import com.braronia.app.checkout.step_one.StepOneFragment
import com.braronia.app.checkout.step_one.StepOneFragmentDirections
import com.braronia.app.core.models.Address
import com.braronia.app.core.models.User
import java.util.Locale
import logging.Logger2

/**
 * Implementing (Any?) -> Unit lets an instance be passed wherever a one-argument callback is
 * expected. Kind is fixed at construction, so each value stream needs its own instance, even when
 * several instances share the same fragment.
 */
class StepOneObserver(private val fragment: StepOneFragment, private val kind: Int) : (Any?) -> Unit {

    /**
     * Generic casts such as Resource<List<OrderType>?> can only be checked against the outer class
     * at runtime, which is why the unchecked warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val resource = value as Resource<List<OrderType>?>
                when (resource.status) {
                    // LOADING changes nothing here, and hideLoading is reached only through
                    // SUCCESS.
                    Status.LOADING -> {}
                    Status.SUCCESS -> {
                        fragment.hideLoading()
                        val list = resource.data
                        // Three layouts are possible. One order type is shown as fixed text in
                        // eighthSection, so a list with a single entry shows that entry's
                        // displayName. Two or more go to the adapter inside layoutOrderTypes. A
                        // null or empty list hides both layouts.
                        if (!list.isNullOrEmpty()) {
                            if (list.size == 1) {
                                fragment.binding.layoutOrderTypes.visibility = View.GONE
                                fragment.binding.eighthSection.visibility = View.VISIBLE
                                fragment.binding.fifthValue.text = list[0].displayName()
                            } else {
                                fragment.binding.eighthSection.visibility = View.GONE
                                fragment.binding.layoutOrderTypes.visibility = View.VISIBLE
                                this.fragment.orderTypeAdapter.submitList(resource.data ?: emptyList())
                            }
                        } else {
                            fragment.binding.layoutOrderTypes.visibility = View.GONE
                            fragment.binding.eighthSection.visibility = View.GONE
                        }
                    }
                    // The server message is preferred, with the checkout loading string used when
                    // the message is null.
                    Status.ERROR -> fragment.showError(resource.message ?: this.fragment.getString(R.string.error_loading_checkout))
                }
            }
            // True shows fifthSection and false hides it.
            1 -> this.fragment.binding.fifthSection.visibility = if (value as Boolean) View.VISIBLE else View.GONE
            2 -> {
                val it = value as Boolean
                // Only false acts, hiding the phone block and thirdSection. True leaves both as
                // they are, and kind 4 decides what becomes visible.
                if (!it) {
                    this.fragment.binding.viewFinder.container.visibility = View.GONE
                    this.fragment.binding.thirdSection.visibility = View.GONE
                }
            }
            3 -> {
                // Capitalises the first character using the default locale, so "anna" becomes
                // "Anna". A null value clears the text.
                val it = value as String?
                this.fragment.binding.viewFinder.nameText.text =
                    it?.replaceFirstChar { c -> if (c.isLowerCase()) c.titlecase(Locale.getDefault()) else c.toString() }
            }
            4 -> {
                // The triple holds a country code, a visibility flag and a name. A null triple
                // hides both the phone block and thirdSection.
                val it = value as Triple<*, Boolean, String?>?
                if (it == null) {
                    this.fragment.binding.viewFinder.container.visibility = View.GONE
                    this.fragment.binding.thirdSection.visibility = View.GONE
                } else {
                    val visible = it.second
                    val code = it.first
                    val name = it.third
                    // When the flag is true, the phone input block replaces thirdSection and the
                    // primary button. The code gets a plus prefix, so 44 shows as "+44".
                    if (visible) {
                        this.fragment.binding.viewFinder.container.visibility = View.VISIBLE
                        this.fragment.binding.thirdSection.visibility = View.GONE
                        this.fragment.binding.primaryButton.visibility = View.GONE
                        this.fragment.binding.viewFinder.label.text = this.fragment.getString(R.string.phone_number)
                        this.fragment.binding.viewFinder.codeText.text = "+$code"
                        // The menu icon appears only when the name is non-empty and differs,
                        // ignoring case, from the text kind 3 already put in nameText. The order
                        // in which kinds 3 and 4 deliver values therefore changes the result.
                        if (name.isNotEmpty() && name != null &&
                            !name.equals(this.fragment.binding.viewFinder.nameText.text.toString(), ignoreCase = true)) {
                            this.fragment.binding.viewFinder.actionIcon.visibility = View.VISIBLE
                            // The listener's own parameter is ignored, so it refers to the whole
                            // triple, which showMenu receives.
                            this.fragment.binding.viewFinder.actionIcon.setOnClickListener { _ -> fragment.showMenu(it) }
                        } else {
                            this.fragment.binding.viewFinder.actionIcon.visibility = View.GONE
                            // Clearing the listener drops the reference to the earlier triple
                            // along with the hidden icon.
                            this.fragment.binding.viewFinder.actionIcon.setOnClickListener(null)
                        }
                    } else {
                        this.fragment.binding.viewFinder.container.visibility = View.GONE
                        this.fragment.binding.thirdSection.visibility = View.VISIBLE
                        this.fragment.binding.primaryButton.visibility = View.VISIBLE
                        // Fills the use_country_code string with the raw code and the capitalised
                        // name, in that order.
                        this.fragment.binding.secondaryButton.text = String.format(
                            this.fragment.getString(R.string.use_country_code), code,
                            name?.replaceFirstChar { c -> if (c.isLowerCase()) c.titlecase(Locale.getDefault()) else c.toString() })
                    }
                }
            }
            5 -> {
                val it = value as ResultState
                // The submit button is re-enabled whether the result succeeded or not.
                fragment.binding.submitButton.isEnabled = true
                // A null isSuccessful counts as failure, and only true loads the page through the
                // view model.
                if (it.isSuccessful == true) {
                    this.fragment.viewModel.page()
                } else {
                    // The message text comes first. If it is null, messageRes is used when
                    // hasValue holds, and otherwise the default error string.
                    val message = it.message
                        ?: this.fragment.getString(if (it.messageRes.hasValue()) it.messageRes!! else R.string.error_default_message)
                    this.fragment.showMessage(message = message)
                }
            }
            // True navigates by the phone action id and false by the storeLocatePartnerFragment
            // action id.
            6 -> fragment.navigate(ActionOnlyNavDirections((value as Boolean).let { if (value) R.id.action_storeLocatePartnerFragment_to_phone else R.id.action_to_storeLocatePartnerFragment }))
            7 -> {
                val it = value as Event<*>
                // The event's content is read as a nullable Result. Failure shows its message and
                // Success opens the email screen, while null and any other type are ignored.
                when (val result = it.content as Result<*>?) {
                    is Failure -> fragment.showMessage(errorMessage = result.message)
                    is Success<*> -> fragment.navigate(ActionOnlyNavDirections(R.id.action_to_email))
                    else -> {}
                }
            }
            // True shows the pay method layout and false hides it.
            8 -> fragment.binding.layoutPayMethod.visibility = if (value as Boolean) View.VISIBLE else View.GONE
            9 -> {
                // SuccessMethod navigates to the credit card screen only when its method is null;
                // a non-null method does nothing. The other three actions each open their own
                // StepOneFragment destination, and kind 11 handles the same actions identically.
                when (val status = value as DeliveryAction) {
                    is SuccessMethod -> if (status.method == null) {
                        this.fragment.navigate(ActionOnlyNavDirections(R.id.action_to_creditCardFragment))
                    }
                    is OpenPayMethodList ->
                        fragment.navigate(StepOneFragmentDirections.actionStepOneFragmentToDeliveryPaymentMethod())
                    is SaveCardPrompt ->
                        fragment.navigate(StepOneFragmentDirections.actionStepOneFragmentToDeliveryPaymentSaveCard(status.canSaveCard))
                    is RequestPhoneVerify ->
                        fragment.navigate(StepOneFragmentDirections.actionStepOneFragmentToPhone(status.phone))
                    else -> {}
                }
            }
            10 -> {
                // The cast value shadows the parameter inside this branch.
                when (val value = value as UiEvent) {
                    is NoopEvent -> {
                    }
                    is MessageEvent -> {
                        // Empty messages are skipped entirely, including the scroll below.
                        if (value.message.isNotEmpty()) {
                            fragment.showMessage(message = value.message)
                            // After the message, the scroll view is moved so the order types
                            // layout is at the top. scrollView can be null in the binding, in
                            // which case no scroll happens.
                            val child = fragment.binding.layoutOrderTypes
                            val scrollView = fragment.binding.scrollView
                            if (scrollView != null) {
                                // Posting delays the scroll until the view's queue runs, so
                                // child.top is read after layout. An exception thrown while
                                // posting is logged and not rethrown.
                                try {
                                    scrollView.post { scrollView.scrollTo(0, child.top) }
                                } catch (e: Exception) {
                                    Logger2.e(e, "scroll to child")
                                }
                            }
                        }
                    }
                    is ErrorEvent -> {
                        if (value.message.isNotEmpty()) {
                            // The message is shown as an alert dialog with a close button.
                            // Confirming calls viewModel.page().
                            fragment.showMessage(
                                message = value.message!!,
                                title = fragment.getString(R.string.alert),
                                confirmText = fragment.getString(R.string.close),
                                onConfirm = { this.fragment.viewModel.page() })
                        }
                    }
                    is AlertEvent -> {
                        if (value.message.isNotEmpty()) {
                            // Same as ErrorEvent, except the text is passed as errorMessage and
                            // the title is the warning string.
                            fragment.showMessage(
                                errorMessage = value.message!!,
                                title = fragment.getString(R.string.warning),
                                confirmText = fragment.getString(R.string.close),
                                onConfirm = { this.fragment.viewModel.page() })
                        }
                    }
                    else -> {}
                }
            }
            11 -> {
                // Handles DeliveryAction exactly as kind 9 does.
                when (val status = value as DeliveryAction) {
                    is SuccessMethod -> if (status.method == null) {
                        this.fragment.navigate(ActionOnlyNavDirections(R.id.action_to_creditCardFragment))
                    }
                    is OpenPayMethodList ->
                        fragment.navigate(StepOneFragmentDirections.actionStepOneFragmentToDeliveryPaymentMethod())
                    is SaveCardPrompt ->
                        fragment.navigate(StepOneFragmentDirections.actionStepOneFragmentToDeliveryPaymentSaveCard(status.canSaveCard))
                    is RequestPhoneVerify ->
                        fragment.navigate(StepOneFragmentDirections.actionStepOneFragmentToPhone(status.phone))
                    else -> {}
                }
            }
            12 -> {
                // The flag is only logged, and the user is refreshed whether it is true or false.
                val it = value as Boolean
                Logger2.d("phoneVerified from pay method $it")
                this.fragment.viewModel.updateUser()
            }
            14 -> {
                // The data is a pair of a Boolean and an optional Address.
                val resource = value as Resource<Pair<Boolean, Address?>?>
                when (resource.status) {
                    Status.LOADING -> {
                    }
                    Status.SUCCESS -> {
                        val it = resource.data
                        // showAddress receives the whole pair, or null. A non-null address in the
                        // pair is followed by viewModel.logout().
                        fragment.showAddress(it)
                        if (it?.second != null) {
                            fragment.viewModel.logout()
                        }
                    }
                    Status.ERROR -> {
                        // On error the message is shown and showAddress gets null, as if no data
                        // had arrived.
                        fragment.showError(resource.message ?: this.fragment.getString(R.string.error_loading_account))
                        fragment.showAddress(null)
                    }
                }
            }
            // Listed after 14, but each branch matches a distinct constant, so the order of
            // branches has no effect.
            13 -> {
                val it = value as User?
                if (it != null) {
                    this.fragment.binding.sixthLabel.visibility = View.VISIBLE
                    this.fragment.binding.fourthSection.visibility = View.VISIBLE
                    this.fragment.binding.tenthSection.visibility = View.GONE
                    // Uses firstName, or fullName when firstName is null, or an empty string, then
                    // a space and lastName. With only fullName "Ann Lee" set, the text is "Ann Lee
                    // " with a trailing space.
                    this.fragment.binding.firstValue.text = "${it.firstName ?: it.fullName ?: ""} ${it.lastName ?: ""}"
                    this.fragment.binding.secondValue.text = it.email
                    this.fragment.binding.noteText.text = it.phone
                    // The verified icon goes at the end of the phone text. A null or false
                    // phoneVerified passes 0, which shows no drawable.
                    this.fragment.binding.noteText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, if (it.phoneVerified == true) R.drawable.ic_verified else 0, 0)
                } else {
                    // With no user, the user sections are hidden and tenthSection is shown.
                    this.fragment.binding.sixthLabel.visibility = View.GONE
                    this.fragment.binding.fourthSection.visibility = View.GONE
                    this.fragment.binding.tenthSection.visibility = View.VISIBLE
                }
            }
            15 -> {
                // The string only decides which text appears. When it is non-empty, the shown text
                // is viewModel.bonusView's current value, not this string.
                val it = value as String?
                this.fragment.binding.thirdValue.text = if (it.isNotEmpty()) fragment.viewModel.bonusView.value else
                    this.fragment.getString(R.string.no_bonus)
            }
            16 -> {
                // The pair holds body text and an optional drawable resource. A null pair shows
                // fifthLabel in place of seventhLabel and bodyText.
                val it = value as Pair<CharSequence?, Int?>?
                if (it == null) {
                    this.fragment.binding.fifthLabel.visibility = View.VISIBLE
                    this.fragment.binding.seventhLabel.visibility = View.GONE
                    this.fragment.binding.bodyText.visibility = View.GONE
                } else {
                    this.fragment.binding.fifthLabel.visibility = View.GONE
                    this.fragment.binding.seventhLabel.visibility = View.VISIBLE
                    this.fragment.binding.bodyText.visibility = View.VISIBLE
                    this.fragment.binding.bodyText.text = it.first
                    // The drawable goes at the left edge, and a null resource becomes 0, meaning
                    // no icon.
                    this.fragment.binding.bodyText.setCompoundDrawablesWithIntrinsicBounds(it.second ?: 0, 0, 0, 0)
                }
            }
            17 -> this.fragment.binding.ninthSection.visibility = if (value as Boolean) View.VISIBLE else View.GONE
            18 -> {
                // A non-empty first string shows fourthLabel and extraText. Otherwise thirdLabel
                // is shown. The second string becomes the text of whichever label is shown.
                val it = value as Pair<String?, CharSequence?>
                if (it.first.isNotEmpty()) {
                    this.fragment.binding.fourthLabel.visibility = View.VISIBLE
                    this.fragment.binding.fourthLabel.text = it.second
                    this.fragment.binding.thirdLabel.visibility = View.GONE
                    this.fragment.binding.extraText.visibility = View.VISIBLE
                    this.fragment.binding.extraText.text = it.first
                } else {
                    this.fragment.binding.fourthLabel.visibility = View.GONE
                    this.fragment.binding.extraText.visibility = View.GONE
                    this.fragment.binding.thirdLabel.visibility = View.VISIBLE
                    this.fragment.binding.thirdLabel.text = it.second
                }
            }
            // True shows the toggle set's loading view and false hides it.
            19 -> if (value as Boolean) {
                this.fragment.binding.toggleSet.loadingView.visibility = View.VISIBLE
            } else {
                this.fragment.binding.toggleSet.loadingView.visibility = View.GONE
            }
            else -> {
                // Reached by every kind not matched above, for example 20 or -1.
                val resource = value as Resource<Pair<String?, String?>?>
                when (resource.status) {
                    Status.LOADING -> {
                    }
                    Status.SUCCESS -> {
                        val it = resource.data
                        // errorView is shown only when both strings are non-empty, so ("Title",
                        // "") shows emptyView instead. The texts are assigned in both cases, and
                        // null data clears them.
                        if (!it?.first.isNullOrEmpty() && !it?.second.isNullOrEmpty()) {
                            this.fragment.binding.toggleSet.errorView.visibility = View.VISIBLE
                            this.fragment.binding.toggleSet.emptyView.visibility = View.GONE
                        } else {
                            this.fragment.binding.toggleSet.errorView.visibility = View.GONE
                            this.fragment.binding.toggleSet.emptyView.visibility = View.VISIBLE
                        }
                        this.fragment.binding.toggleSet.errorTitle.text = it?.first
                        this.fragment.binding.toggleSet.errorMessage.text = it?.second
                    }
                    Status.ERROR -> {
                        // An error hides only errorView and leaves emptyView and the texts
                        // unchanged.
                        this.fragment.binding.toggleSet.errorView.visibility = View.GONE
                    }
                }
            }
        }
    }
}
