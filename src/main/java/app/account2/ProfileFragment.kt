package app.account2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import app.checkout.CheckoutViewModel
import app.event.Event
import app.phone.PhoneStatus
import app.resource.Resource
import app.resource.Status
import com.braronia.app.checkout.code.CheckoutOTPFragment
import kotlinx.coroutines.launch
import androidx.lifecycle.ViewModelProvider
import app.actions.BaseFragment2
import app.actions.BaseViewModel
import app.cards.ScrollChangeListener
import app.dialog.PhoneVerificationDialog
import app.extensions.onClick
import location.ViewModelFactory
import observers.ObserverAdapter
import app.settings.NightModeFragment
import app.ui.binding.ProfileBinding
import com.braronia.app.R
import com.braronia.app.checkout.AddressesActivity

class ProfileFragment : BaseFragment2() {
	companion object { const val DEFAULT_FLAG = 0 }

	var binding: ProfileBinding? = null
	lateinit var viewModel: VerifyViewModel
	/**
	 * Valid only between onCreateView and onDestroyView, since binding is null outside that window
	 * and the !! would throw.
	 */
	override fun getRootView(): View = binding!!.root
	override fun baseViewModel(): BaseViewModel = viewModel

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setHasOptionsMenu(true)
	}

	override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?) : View? {
		binding = ProfileBinding.inflate(inflater, parent, false)
		viewModel = ViewModelProvider(this, ViewModelFactory(requireActivity().application, 7))[VerifyViewModel::class.java]
		viewModel.also {
			// Observers use viewLifecycleOwner so they stop when the view is destroyed, before
			// binding is cleared, keeping the binding!! calls from seeing null.
			// The signed-in user's name, email and phone.
			it.status.observe(viewLifecycleOwner) { user -> binding!!.loadingText.simpleGone()
				binding!!.tvName.text = user?.displayName(); binding!!.tvEmail.text = user?.email; binding!!.tvPhone.text = user?.phone }
			it.progress.observe(viewLifecycleOwner) { binding!!.loadingProgress.simpleGone() }
			// The typed phone checked (Verify): a valid one gets its code sent, as the field's send action does.
			it.first.observe(viewLifecycleOwner, ObserverAdapter { r: Resource<String?> -> showResult(r) { app.account.ViewModelFactoryLambda(this, 2)() } })
			it.events.observe(viewLifecycleOwner, ObserverAdapter { _: Any? -> binding!!.addressesButton.setGone() })
			// The code sent to the typed phone: the phone check's code screen opens for it.
			it.second.observe(viewLifecycleOwner, ObserverAdapter { r: Resource<String?> -> showResult(r) { openCodeScreen(r.data!!) } })
			it.third.observe(viewLifecycleOwner, ObserverAdapter { _: Any? -> binding!!.refreshButton.setGone() })
			// Each flag shows the view it names: a phone to verify its Verify button, allowDarkMode the
			// night mode, qrCodeEnabled the loyalty code; logout and delete stay shown.
			it.verifyState.observe(viewLifecycleOwner, ObserverAdapter { s: PhoneStatus -> binding!!.verifyButton.isVisible = s == PhoneStatus.MustVerify })
			it.fourth.observe(viewLifecycleOwner) { allowed -> binding!!.nightModeButton.isVisible = allowed }
			it.fifth.observe(viewLifecycleOwner) { enabled -> binding!!.phoneVerifyButton.isVisible = enabled }
		}
		// The code screen's outcome (posted to the activity's checkout model): the verified phone is saved.
		ViewModelProvider(requireActivity(), app.cart.ui.ViewModelFactory(requireActivity().application, 6))[CheckoutViewModel::class.java].otpVerified
			.observe(viewLifecycleOwner, ObserverAdapter { _: Boolean -> viewModel.viewModelScope.launch { VerifyLauncher(viewModel)() } })
		// Shows the addresses button exactly when addressesChanged emits true and hides it on
		// false.
		router.addressesChanged.observe(viewLifecycleOwner) { binding!!.addressesButton.isGone = !it }

		// These taps act only when args.main is true; otherwise the click is ignored.
		binding!!.tvName.onClick { if (args.main) ProfileFormFragment().show(childFragmentManager) }
		binding!!.tvEmail.onClick { if (args.main) router.openSignUpForm() }
		binding!!.tvPhone.onClick { if (args.main) viewModel.switchFlag()}

		binding!!.verifyButton.setOnClickListener { viewModel.verifyPhoneNumber() }
		// The phone field's send action sends the one-time code to the typed number (kind 2).
		binding!!.phoneText.setOnEditorActionListener { _, _, _ -> app.account.ViewModelFactoryLambda(this, 2)(); true }
		binding!!.inboxButton.setOnClickListener { router.fetchInbox() }
		binding!!.nightModeButton.setOnClickListener { NightModeFragment().show(childFragmentManager) }
		binding!!.addressesButton.setOnClickListener {
			val intent = Intent(requireContext(), AddressesActivity::class.java)
			intent.putExtra("extra_checkout", false)
			intent.putExtra("extra_new_address", false)
			intent.putExtra("extra_on_demand_delivery", false)
			startActivity(intent)
		}
		binding!!.reloadButton.setOnClickListener { router.reloadFeed() }
		binding!!.refreshButton.setOnClickListener { router.refresh() }
		binding!!.phoneVerifyButton.setOnClickListener { PhoneVerificationDialog().show(childFragmentManager) }
		// The biometric sign-in page (VerifyFragment, its switch) and the saved cards (CardsFragment): main screen pages.
		binding!!.biometricButton.setOnClickListener { router.biometricRequest.value = Event(true) }
		binding!!.cardsButton.setOnClickListener { router.cardsRequest.value = Event(true) }
		binding!!.logoutButton.setOnClickListener(ProfileClickListener2(this, 3))
		binding!!.changePasswordButton.setOnClickListener(ProfileClickListener2(this, 1))
		binding!!.clearCartButton.setOnClickListener(ProfileClickListener2(this, 2))
		binding!!.deleteButton.setOnClickListener {
			val msg = getString(R.string.delete_reason)
			val pos = getString(R.string.sim_delete)
			val neg = getString(R.string.abort)
			// Deletion starts only from the dialog's positive action, so dismissing or choosing
			// the negative button leaves the account untouched.
			showAlert(getString(R.string.delete_account), msg, positive = pos, negative = neg, onPositive = {
				viewModel.launchDeletion()
			})
		}
		binding!!.scrollView.setOnScrollChangeListener(ScrollChangeListener(this, 2))

		// The binding is inflated first so that getRootView, used through the base class, has a
		// root to return.
		return super.onCreateView(inflater, parent, savedInstanceState)
	}

	/** A step's outcome: [onSuccess] once it succeeded, its message when refused. */
	private fun showResult(result: Resource<String?>, onSuccess: () -> Unit) = when (result.status) {
		Status.SUCCESS -> onSuccess()
		Status.ERROR -> showMessage(result.message)
		Status.LOADING -> Unit
	}

	/** The phone check's code screen (OtpViewModel: customers/phone/check_otp) for [phone], over the main screen. */
	private fun openCodeScreen(phone: String) = requireActivity().supportFragmentManager.beginTransaction()
		.add(android.R.id.content, CheckoutOTPFragment().apply { arguments = bundleOf(CheckoutOTPFragment.ARG_PHONE to phone, CheckoutOTPFragment.ARG_SENT to true) })
		.addToBackStack(null).commit()

	override fun onDestroyView() {
		super.onDestroyView()
		// Clears the binding once the view is gone so the fragment holds no views past their
		// lifecycle; every binding!! access assumes the view still exists.
		binding = null
	}

	override fun onResume() {
		super.onResume()
	}

	override fun onPostCreate() {
	}
}
