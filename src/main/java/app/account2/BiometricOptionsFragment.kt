/*
 * Shows the app-lock options screen: it inflates its binding, gets an AccountViewModel from a
 * factory bound to the application, and labels the pattern, PIN, password and biometric buttons
 * from the view model's options list. The biometric button and its divider are shown or hidden
 * depending on whether a string resource is empty. The binding exists only between onCreateView
 * and onDestroyView, and getRootView dereferences it, so it must be assigned before
 * super.onCreateView runs. Each resume shows a message through the messenger.
 */
package app.account2

import com.braronia.app.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.actions.BaseFragment2
import app.actions.BaseViewModel

class BiometricOptionsFragment: BaseFragment2() {

    /**
     * Null outside the view lifecycle; every access uses !!, so touching it after onDestroyView
     * throws.
     */
    var binding: AppLockOptionsBinding? = null
    private lateinit var viewModel: AccountViewModel

    override fun getCustomAppBar(): BaseViewModel? {
        return null
    }

    override fun getRootView() = binding!!.root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AppLockOptionsBinding.inflate(inflater, container, false)
        // Scoped to this fragment, so the same view model is returned when the view is recreated
        // while the fragment lives.
        viewModel = ViewModelProvider(this, viewModelFactory {
            AccountViewModel(
                requireActivity().application)
        })[AccountViewModel::class.java]
        viewModel.state.observe(viewLifecycleOwner) { }

        viewModel.options.observe(viewLifecycleOwner) {
            // Only the types present in the list get a label here; buttons for absent types keep
            // whatever text they already had.
            it.forEach { type ->
                 when (type) {
                     DeleteMenusFragment.LockType.PATTERN -> binding!!.variant.text = getString(R.string.settings_applock_options_create_pattern)
                     DeleteMenusFragment.LockType.PIN -> binding!!.insertMenuAdapter.text = getString(R.string.settings_applock_options_create_pin)
                     DeleteMenusFragment.LockType.PASSWORD -> binding!!.converters.text = getString(R.string.settings_applock_options_create_password)
                     DeleteMenusFragment.LockType.BIOMETRIC -> binding!!.btnBiometric.text = getString(R.string.settings_applock_options_biometrics)
                     else -> null
                 }
            }
        }

        // Listeners
        binding!!.variant.setOnClickListener {
        }

        binding!!.insertMenuAdapter.setOnClickListener {
        }

        binding!!.btnBiometric.setOnClickListener {
        }

        binding!!.converters.setOnClickListener {
        }

        // The biometric option is only shown when a label for it is configured
        val biometricSupport =
            viewModel.context.appContext.getString(R.string.settings_applock_biometrics)
        // LiveData delivers to viewLifecycleOwner observers only once started, after this method
        // returns, so if options contains BIOMETRIC its label overwrites the one set here.
        if (!biometricSupport.isNullOrEmpty()) {
            binding!!.viewLine3.visibility = View.VISIBLE
            binding!!.btnBiometric.visibility = View.VISIBLE
            binding!!.btnBiometric.text = biometricSupport
        } else {
            binding!!.viewLine3.visibility = View.GONE
            binding!!.btnBiometric.visibility = View.GONE
        }

        return super.onCreateView(inflater, container, savedInstanceState)!!
    }
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
    override fun onResume() {
        super.onResume()
        getMessenger().show(getString(R.string.settings_app_lock_app_lock_994))
    }

    override fun initListeners() {}
}
