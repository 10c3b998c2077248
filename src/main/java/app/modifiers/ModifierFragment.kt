/*
 * Screen for choosing an item's modifiers. It observes `ModifierViewModel`'s LiveData to fill the
 * modifier-group list, the add button's state and label, and the banner, and it sends button
 * clicks into the view model. Adding takes a Gson copy of the loaded group via `copyGroup`,
 * animates the item image, and only then saves it with `saveGroupCoroutine`. The binding exists
 * only between `onCreateView` and `onDestroyView`, so each `binding!!` use assumes the view is
 * alive.
 */
package app.modifiers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.actions.BaseFragment2
import app.actions.BaseViewModel
import app.models.CartItem
import app.resource.Resource
import app.slider.PageChangeListener
import app.ui.binding.ModifierFragmentBinding
import app.ui.widgets.DividerItemDecoration
import com.google.android.material.snackbar.Snackbar
import com.braronia.app.R
import kotlinx.coroutines.launch

class ModifierFragment : BaseFragment2(), ClickListener, PageChangeListener {

    // Use the 'by viewModels()' Kotlin property delegate from the fragment-ktx artifact.
    val viewModel: ModifierViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = { ModifierViewModel.ModifierViewModelFactory(requireActivity().application) }
    )

    /**
     * Non-null only while the view exists; `onDestroyView` clears it so the fragment does not keep
     * the view tree.
     */
    var binding: ModifierFragmentBinding? = null
    lateinit var modifierGroupAdapter: ModifierGroupAdapter
    /**
     * Main-looper handler whose pending posts are all dropped in `onDestroyView`.
     */
    val handler = android.os.Handler(android.os.Looper.getMainLooper())

    // Animates the item image, then saves the group once the animation has run
    fun animateItemImage(view: ImageView, item: CartItem) {
        router().animateView(view) {
            // Launching in `viewModelScope` rather than a view scope lets the save finish even if
            // the view goes away after the animation.
            viewModel.viewModelScope.launch {
                saveGroupCoroutine(viewModel, item)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ModifierFragmentBinding.inflate(
            inflater, container, false
        )

        // The adapter receives this fragment as its `ClickListener`, so `onQuantityChanged` is
        // called back from the list.
        modifierGroupAdapter = ModifierGroupAdapter(this)
        binding!!.itemsRecycler.adapter = modifierGroupAdapter

        // The divider is added only if the drawable resolves.
        ContextCompat.getDrawable(
            requireContext(), R.drawable.divider
        )?.let {
            val divider = DividerItemDecoration(it)
            binding!!.itemsRecycler.addItemDecoration(divider)
        }

        // Each emission is copied into a new mutable list before `submitList`.
        viewModel.itemsLiveData.observe(viewLifecycleOwner, Observer { cartItems ->
            modifierGroupAdapter.submitList(cartItems.toMutableList())
        })
        viewModel.quantityLiveData.observe(viewLifecycleOwner, Observer { quantity ->
            val check = quantity > 0
            binding?.addButton?.isChecked = check
            // Example: quantity 1 shows "ADD", 3 shows "ADD(3)"; the button is checked whenever
            // quantity is above 0.
            binding!!.addButton.text = if (quantity < 2) "ADD" else "ADD($quantity)"
        })

        viewModel.totalLiveData.observe(viewLifecycleOwner) {
        }

        // One flag enables or disables both the add and save buttons together.
        viewModel.stateLiveData.observe(viewLifecycleOwner, { save ->
            binding!!.addButton.isEnabled = save
            binding!!.saveButton.isEnabled = save
        })


        binding!!.backButton.setOnClickListener {
            activity?.onBackPressed()
        }

        binding!!.nextButton.setOnClickListener { cancelButton() }
        // The view model never lets the quantity go below 1.
        binding!!.minusButton.setOnClickListener { viewModel.decrementQty() }
        binding!!.plusButton.setOnClickListener { viewModel.incrementQty() }
        // Both add buttons share one listener
        val addListener = View.OnClickListener {
            // `copyGroup` returns null when no group is loaded or the copy fails; the click then
            // does nothing.
            val group = viewModel.copyGroup(null)
            if (group != null) {
                animateItemImage(binding!!.itemImage, group)
            }
        }
        binding!!.addButton.setOnClickListener(addListener)
        binding!!.saveButton.setOnClickListener(addListener)
        // On every scroll change the title is recomputed from `toolbar2`'s current text.
        binding!!.scroll.setOnScrollChangeListener { scrollView: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            val toolbar = binding!!.toolbar2
            setupScrollTitle(
                toolbar, binding!!.scroll, binding!!.toolbar2.text.toString()
            )
        }
        // Each settings update reloads the banner images and passes this fragment as their
        // `PageChangeListener`.
        router().merchantSettings.observe(viewLifecycleOwner, Observer {
            binding?.sliderBanner?.loadProducts(it?.merchantImages, this)
            initLocationToolBar(it.locationOne)
        })

        router().setSearchQuery("")
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The item MainActivity opened this page for is checked (stock, custom hours) and loaded by
        // this screen's model; its modifiers are listed once it has loaded.
        router().itemEvents.observe(viewLifecycleOwner, Observer<Any?>(DetailObserver(this, 1)))
        // Reads each group event with `peekContent`, unlike the `consume` call in `onResume`.
        viewModel.groupEvent.observe(viewLifecycleOwner) { viewModel.showModifiers(it.peekContent().data) }
        // The item's observer by its kinds: the merchant's settings (0), the quantity (2), the total (3),
        // what adding came to (4) and the item loaded (5); the add-less bar's buttons as the first bar's.
        viewModel.settingsLiveData.observe(viewLifecycleOwner, Observer<Any?>(DetailObserver(this, 0)))
        viewModel.quantityLiveData.observe(viewLifecycleOwner, Observer<Any?>(DetailObserver(this, 2)))
        viewModel.totalLiveData.observe(viewLifecycleOwner, Observer<Any?>(DetailObserver(this, 3)))
        viewModel.addResult.observe(viewLifecycleOwner, Observer<Any?>(DetailObserver(this, 4)))
        // `map` derives a LiveData carrying the `Resource` inside each group event.
        viewModel.groupEvent.map { it.peekContent() }.observe(viewLifecycleOwner, Observer<Any?>(DetailObserver(this, 5)))
        binding!!.plusButtonAlt.setOnClickListener(DetailClickListener(this, 1))
        binding!!.minusButtonAlt.setOnClickListener(DetailClickListener(this, 3))
    }

    /**
     * Called through the list's `ClickListener` whenever a modifier quantity changes; it re-checks
     * required groups before copying.
     */
    override fun onQuantityChanged(position: Int) {
        viewModel.checkRequired()
        viewModel.copyGroup(modifierGroupAdapter.items())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Passing null clears every pending callback and message, so none runs after the binding
        // is gone.
        handler.removeCallbacksAndMessages(null)
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Consumes group events and shows a long snackbar for errors, falling back to the generic
        // error text when there is no message.
        viewModel.groupEvent.observe(viewLifecycleOwner, Observer {
            it.consume { data ->
                if (data.status == Resource.Status.ERROR) {
                    val msg = data.message ?: getString(R.string.generic_error)
                    showSnackbar(msg, Snackbar.LENGTH_LONG)
                }
            }
        })

        // Re-applies the title for the current scroll position on return to the screen.
        val title = binding!!.toolbar2.text.toString()
        setupScrollTitle(
            binding!!.toolbar2, binding!!.scroll,
            title
        )
    }

    override fun onRefresh() {
    }


    override fun onStop() {
        // Stops the banner's auto-cycling before the base `onStop` runs.
        binding!!.sliderBanner.stopAutoCycle()
        super.onStop()
    }

    override fun getRootView(): View {
        return binding!!.root
    }

    override fun baseViewModel(): BaseViewModel {
        return viewModel
    }

}
