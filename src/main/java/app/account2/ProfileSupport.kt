package app.account2

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.checkout4.MainViewModel

/** Hides the view (the account page's observers). */
fun View.simpleGone() {
    // GONE rather than INVISIBLE, so the view takes no space in the layout.
    visibility = View.GONE
}

fun View.setGone() = simpleGone()

/** Shows the sheet under its class name. */
fun DialogFragment.show(manager: FragmentManager) = show(manager, javaClass.simpleName)

/** The main screen's model, which the account pages act through. */
val Fragment.router: MainViewModel get() = requireRouter()

/**
 * Scoped to the activity, so every fragment of the activity gets the same instance.
 */
fun Fragment.requireRouter(): MainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]

/** The account page's arguments: [main] when it is the main screen's page (the default). */
class ProfileFragmentArgs(val main: Boolean)

/**
 * Missing arguments, or a missing "main" key, both count as the main page.
 */
val ProfileFragment.args get() = ProfileFragmentArgs(arguments?.getBoolean("main", true) ?: true)

/** The account page's address book sheet (ProfileClickListener2 kind 0): the address list sheet. */
typealias AddressesViewModel = com.braronia.app.user.address.list.SelectAddressFragment

/** Cancels the pending deletion of the account (ProfileClickListener2 kind 4, confirmed in the logout dialog). */
class HandleDeleteResultCoroutine(private val viewModel: VerifyViewModel) {
    /**
     * This suspends until the cancellation has been processed.
     */
    suspend operator fun invoke() = processDeleteResultCoroutine(viewModel)
}
