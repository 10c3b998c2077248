package app.account2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

/** The app-lock options screen: a button per lock type (pattern, PIN, password, biometrics), a line above the last. */
class AppLockOptionsBinding(
    val root: LinearLayout,
    val variant: Button,
    val insertMenuAdapter: Button,
    val converters: Button,
    val viewLine3: View,
    val btnBiometric: Button,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): AppLockOptionsBinding {
            val context = inflater.context
            // The views are built in code rather than inflated.
            val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            val binding = AppLockOptionsBinding(root, Button(context), Button(context), Button(context), View(context), Button(context))
            // The order added sets the on-screen order from top to bottom: the three lock buttons,
            // the line, then the biometric button.
            listOf(binding.variant, binding.insertMenuAdapter, binding.converters, binding.viewLine3, binding.btnBiometric).forEach { root.addView(it) }
            // With attach true but no parent, nothing is added and the caller must place root
            // itself.
            if (attach) parent?.addView(root)
            return binding
        }
    }
}

/** Holds the lock types an app lock can use. */
class DeleteMenusFragment {
    enum class LockType { PATTERN, PIN, PASSWORD, BIOMETRIC }
}

/** The app-lock options' model: the lock types offered, and the screen's state. */
class AccountViewModel(application: android.app.Application) : app.actions.BaseViewModel(application) {
    val state = androidx.lifecycle.MutableLiveData<Any?>()
    /**
     * All four lock types are offered, in declaration order.
     */
    val options = androidx.lifecycle.MutableLiveData(DeleteMenusFragment.LockType.values().toList())
}

/** A factory that builds its one model with [create]. */
fun viewModelFactory(create: () -> androidx.lifecycle.ViewModel): androidx.lifecycle.ViewModelProvider.Factory =
    object : androidx.lifecycle.ViewModelProvider.Factory {
        // The cast is unchecked. Asking for a class other than the one create builds fails only
        // where the result is used.
        @Suppress("UNCHECKED_CAST")
        override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T = create() as T
    }

/** The application context. */
val android.content.Context.appContext: android.content.Context get() = applicationContext
