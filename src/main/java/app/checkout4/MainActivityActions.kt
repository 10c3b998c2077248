package app.checkout4

import com.braronia.app.main.MainActivity

/**
 * A dialog's action on the main screen; [kind] picks it. Kind 3 (the "Update location" dialog's
 * yes): the enabled locations load and the locations page (13) shows.
 */
class MainActivityAction(val activity: MainActivity, val kind: Int) : () -> Unit {
    /**
     * kind is not read, so every instance runs the kind 3 action.
     */
    override fun invoke() {
        // The locations are asked for before the page shows.
        activity.getMainViewModel().loadLocations()
        activity.navigateTo(13)
    }
}

/** The "Sign out?" dialog's OK: the user signs out (MainViewModel.logoutUser). */
class SignOutAction(val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        // reloadTree is the model's sign-out. It runs on the IO dispatcher.
        activity.viewModel().reloadTree()
    }
}

/** Where the checks before checkout lead: the kind of CheckoutActivity's dialog factory (20: checkout). */
val com.braronia.app.checkout.CheckoutActivity.Companion.checkoutMode: Int
    get() = com.braronia.app.checkout.CheckoutActivity.DIALOG_FACTORY.kind

/** The items sheet's editing mode, as MainActivityCallback kind 2 sets it. */
var app.home.ItemsFragment.editing: Boolean
    get() = isEditing
    set(value) { isEditing = value }

fun app.home.ItemsFragment.show(manager: androidx.fragment.app.FragmentManager) = present(manager)
