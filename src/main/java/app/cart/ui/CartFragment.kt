/*
 * Builds the cart screen. onCreateView inflates the layout and looks up each required child view
 * in turn, then wraps them in a LocationMenuDao binding. After that it wires the list adapter,
 * four LiveData observers, the totals and two click listeners. The binding exists only between
 * onCreateView and onDestroyView, so every binding!! access must happen while the view is alive.
 * The cart model is scoped to this fragment and built by the factory that CartInitializer returns.
 * The router model is shared with the hosting activity.
 */
package app.cart.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.actions.BaseFragment
import app.actions.BaseViewModel
import app.checkout4.MainViewModel
import app.data.dao.LocationMenuDao
import drawables.ContextDrawables as AppCompatDrawables
import app.views.ViewFinder
import com.braronia.app.R
import app.cart.observeTotals

class CartFragment : BaseFragment(), CartHost {
	/**
	 * Stays null until every required view is found, and is reset in onDestroyView so the
	 * destroyed view tree is not retained.
	 */
	var binding: LocationMenuDao? = null
	/**
	 * Assigned in onCreateView; reading it earlier throws.
	 */
	lateinit var itemAdapter: RelatedAdapter

	/**
	 * CartInitializer with action 0 returns a ViewModelFactory typed as Any, and the unchecked
	 * cast lets it serve as the factory producer.
	 */
	@Suppress("UNCHECKED_CAST")
	val viewModel: CartViewModel by viewModels(factoryProducer = CartInitializer(this, 0) as () -> ViewModelProvider.Factory)

	/** The main activity's model: the empty cart's button opens the menu through it. */
	val router: MainViewModel by activityViewModels()

	override fun getRootView(): View = binding!!.root
	override fun baseViewModel(): BaseViewModel = viewModel

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Registers the fragment to take part in the options menu.
		setHasOptionsMenu(true)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.fragment_cart, container, false)
		// id reported when a required child view is missing
		var missingId = R.id.btn_confirm
		// Each lookup first stores its id in missingId, so a null result falls through to the
		// throw below with that id. For example, if recycler_cart is absent, the error names
		// R.id.recycler_cart.
		val button: Button? = ViewFinder.findChildViewById(R.id.btn_confirm, view) as Button?
		if (button != null) {
			// The inflated root is cast directly, so a root that is not a LinearLayout throws
			// ClassCastException instead of the missing-view error.
			val layout = view as LinearLayout
			missingId = R.id.frame_layout
			val frameLayout: FrameLayout? = ViewFinder.findChildViewById(R.id.frame_layout, view) as FrameLayout?
			if (frameLayout != null) {
				missingId = R.id.layout_location
				val contentLayout: LinearLayout? = ViewFinder.findChildViewById(R.id.layout_location, view) as LinearLayout?
				if (contentLayout != null) {
					missingId = R.id.recycler_cart
					val recyclerView: RecyclerView? = ViewFinder.findChildViewById(R.id.recycler_cart, view) as RecyclerView?
					if (recyclerView != null) {
						missingId = R.id.tv_out_of_delivery
						val firstText: TextView? = ViewFinder.findChildViewById(R.id.tv_out_of_delivery, view) as TextView?
						if (firstText != null) {
							missingId = R.id.tv_second
							val secondText: TextView? = ViewFinder.findChildViewById(R.id.tv_second, view) as TextView?
							if (secondText != null) {
								missingId = R.id.tv_subtotal
								val thirdText: TextView? = ViewFinder.findChildViewById(R.id.tv_subtotal, view) as TextView?
								if (thirdText != null) {
									// The root LinearLayout fills two slots of the binding.
									binding = LocationMenuDao(layout, button, layout, frameLayout, contentLayout, recyclerView,
											firstText, secondText, thirdText, 1)
									frameLayout.background = AppCompatDrawables.getDrawable(requireContext(), R.drawable.line_gray_solid)
									itemAdapter = RelatedAdapter(0, this)
									(binding!!.locationCurrentQuery as RecyclerView).adapter = itemAdapter
									// Tied to viewLifecycleOwner, so these observers are removed
									// when the view is destroyed and do not pile up when it is
									// recreated. The index tells each CartObserver which stream it
									// handles.
									viewModel.cartItems.observe(viewLifecycleOwner, CartObserver(this, 0))
									viewModel.state.observe(viewLifecycleOwner, CartObserver(this, 1))
									viewModel.validation.observe(viewLifecycleOwner, CartObserver(this, 2))
									viewModel.messages.observe(viewLifecycleOwner, CartObserver(this, 3))
									observeTotals()
									(binding!!.insertLocationAdapter as Button).setOnClickListener(ActionClickListener(this, ActionClickListener.EMPTY))
									(binding!!.deleteMenusQuery as TextView).setOnClickListener(ActionClickListener(this, ActionClickListener.CLEAR_CART))
									return binding!!.root
								}
							}
						}
					}
				}
			}
		}
		// Reached only when a lookup returned null; getResourceName turns the numeric id into a
		// readable name for the message.
		val resourceName = view.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: " + resourceName)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}
}
