/*
 * Bottom sheet that lists the saved accounts in a RecyclerView through UserAccountAdapter, with
 * this fragment as the adapter's action listener. Its BiometricViewModel is taken from the
 * activity's store, the same place LoginFragment takes its own. The list's data comes from
 * usersFlow through ReactiveHandler kind 18.
 */
package com.braronia.app.user.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountActionListener
import app.account.BiometricViewModel
import app.account.UserAccountAdapter
import app.account.ViewModelFactoryLambda
import app.cart.ReactiveHandler
import app.actions.BaseBottomSheetFragment
import app.actions.BaseViewModel
import com.braronia.app.R
import com.daimajia.swipe.implments.SwipeItemManager

/** The saved accounts: a row is picked, or swiped aside. */
class AccountsFragment : BaseBottomSheetFragment(), AccountActionListener {
    lateinit var viewModel: BiometricViewModel
    var recyclerView: RecyclerView? = null
    /** The screen's views: the list alone. */
    val binding: AccountsFragment? get() = this
    /**
     * The adapter is created with the fragment and outlives each view, which is why onDestroyView
     * detaches it from the list.
     */
    val adapter = UserAccountAdapter()

    override fun baseViewModel(): BaseViewModel = viewModel

    override fun getRootView(): View? = recyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        recyclerView = inflater.inflate(R.layout.fragment_accounts, container, false) as RecyclerView
        // Scoped to requireActivity(), so this sheet and LoginFragment share one
        // BiometricViewModel instance.
        viewModel = ViewModelProvider(requireActivity(), ViewModelFactoryLambda(this, 0)() as ViewModelProvider.Factory)[BiometricViewModel::class.java]
        adapter.listener = this
        // The list starts empty, so nothing stale shows before usersFlow delivers.
        adapter.users = emptyList()
        adapter.swipeHelper = SwipeItemManager()
        // The `!!` is safe here only because recyclerView was assigned two lines above in this
        // same call.
        recyclerView!!.layoutManager = LinearLayoutManager(requireContext())
        recyclerView!!.adapter = adapter
        viewModel.usersFlow.observe(this, ReactiveHandler(this, 18))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is detached before the view reference is dropped, so the long-lived adapter
        // stops pointing at a destroyed RecyclerView.
        recyclerView?.adapter = null
        recyclerView = null
    }
}
