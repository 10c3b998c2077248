/*
 * Shows a bottom sheet listing the checkout cards held by a fragment-scoped CheckoutViewModel,
 * drawn by a CheckoutListAdapter that takes this sheet as its host. The add button opens
 * CheckoutCardInfoFragment through childFragmentManager, nesting it under this sheet. That nested
 * sheet's useCard looks to its parent fragment for a successful card. The binding lives from
 * onCreateView to onDestroyView.
 */
package com.braronia.app.checkout.cardInfo

import app.actions.BaseBottomSheetFragment
import app.actions.BaseViewModel
import app.cart.ui.ViewModelFactory
import app.checkout.CheckoutCardInfoFragmentArgs
import payment.CheckoutCardsHost
import app.checkout.CheckoutListAdapter
import app.checkout.CheckoutViewModel
import bindings.CheckoutCardsBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.braronia.app.R
import com.braronia.app.core.models.Address
import observers.ObserverAdapter
import unnamed.FunctionObserver

class CheckoutCardsFragment : BaseBottomSheetFragment(), CheckoutCardsHost {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    var binding: CheckoutCardsBinding? = null
    private lateinit var viewModel: CheckoutViewModel

    lateinit var checkoutCardAdapter: CheckoutListAdapter

    /**
     * Throws UninitializedPropertyAccessException if called before onCreateView assigns the
     * lateinit view model.
     */
    override fun baseViewModel(): BaseViewModel = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        binding = CheckoutCardsBinding.inflate(inflater, container, false)

        // This view model is separate from the AccountViewModel that the card-entry sheet creates
        // for itself.
        viewModel = ViewModelProvider(
            this, ViewModelFactory(requireActivity().application, 6))[CheckoutViewModel::class]

        checkoutCardAdapter = CheckoutListAdapter(this)

        binding!!.recycler.adapter = checkoutCardAdapter

        // Card list updates reach the screen through CheckoutCardsObserver, which is built with
        // this sheet.
        viewModel.cards.observe(viewLifecycleOwner, FunctionObserver(app.checkout.CheckoutCardsObserver(this, 0)))

        activityViewModel().orderState.observe(this, ObserverAdapter(::showOrderState))

        binding!!.addButton.setOnClickListener {
            // The child manager makes this sheet the parentFragment that the new sheet hands its
            // card to.
            CheckoutCardInfoFragment().withArguments(CheckoutCardInfoFragmentArgs(false,
                R.drawable.add_cart, Address())).show(
                childFragmentManager)
        }
        binding!!.stateHolder.backButton.setOnClickListener { backPressed() }

        binding!!.stateHolder.titleText.text = getString(R.string.title_choose_a_card)

        return super.onCreateView(inflater, container, savedInstanceState)
    }


    private fun showOrderState(state: OrderDetailActionState?) {


    }

    override fun getRootView(): View? = binding!!.root

    /** The sheet's close button: the sheet closes. */
    fun onCloseClicked() = backPressed()

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps later getRootView calls from reaching a destroyed view.
        binding = null
    }

    private fun showCard(cards: List<Card?>) {
        // Replaces the adapter's list, null entries included.
        checkoutCardAdapter.submitList(cards)
    }

    companion object {
        const val defaultCode = 0
    }

}
