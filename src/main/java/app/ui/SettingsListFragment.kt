/*
 * Shows a settings screen whose RecyclerView uses an OrderDetailsAdapter and whose scroll position
 * is reported to SettingsViewModel. onCreateView builds the binding and view model, observes
 * faqsLiveData, then returns what the base class's onCreateView returns, which can reach the
 * binding through getRootView. The binding is valid only between onCreateView and onDestroyView.
 * While resumed, the fragment is registered on the default EventBus, and each SyncSettingsEvent
 * starts syncSettings in the view model's scope.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.actions.BaseFragment2
import app.actions.BaseViewModel
import app.cart.ReactiveHandler
import app.cart.ui.ViewModelFactory
import app.data.dao.AccountStateHolder
import app.util.ObserverWrapper
import com.braronia.app.R
import com.braronia.app.core.eventbus.SyncSettingsEvent
import androidx.core.content.ContextCompat
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingsListFragment : BaseFragment2() {
    var binding: AccountStateHolder? = null
    /**
     * The non-null assertion throws if called before onCreateView or after onDestroyView has
     * cleared the binding.
     */
    override fun getRootView(): View = binding!!.root
    lateinit var viewModel: SettingsViewModel
    override fun baseViewModel(): BaseViewModel {
        return viewModel
    }

    lateinit var adapter: OrderDetailsAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AccountStateHolder.inflate(inflater, container, false).apply {
            val application = requireActivity().application
            val androidViewModelFactory = ViewModelFactory(application, 17)
            val provider =
                ViewModelProvider(this@SettingsListFragment.viewModelStore, androidViewModelFactory, defaultViewModelCreationExtras)
            viewModel = provider[SettingsViewModel::class.java]
            val itemDecorDivider = DividerItemDecoration(requireContext(), RecyclerView.VERTICAL)
            // The custom divider is applied only if the drawable resolves; otherwise the default
            // divider is kept.
            ContextCompat.getDrawable(requireContext(), R.drawable.item_divider)?.let {
                itemDecorDivider.setDrawable(it)
            }
            recyclerView.addItemDecoration(itemDecorDivider)
            // Default arguments give viewType 0, so this adapter renders FAQ rows, starting from
            // an empty list.
            adapter = OrderDetailsAdapter()
            recyclerView.adapter = adapter
            // Tied to the view lifecycle, so no callbacks arrive after onDestroyView; each
            // emission goes to ReactiveHandler first, then onSettingsLoaded, which is empty here.
            viewModel.faqsLiveData.observe(getViewLifecycleOwner(), ObserverWrapper { restaurant ->
                ReactiveHandler(this@SettingsListFragment, 6)(restaurant)
                onSettingsLoaded()
            })

            // Only the vertical offset is forwarded; the other scroll values are unused.
            scrollView.setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY ->
                    viewModel.setScrollPosition(scrollY)
                }
            )
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding after the view is destroyed lets its views be released.
        binding = null
    }

    override fun onSettingsLoaded() {

    }

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Unregistering in onPause pairs with registering in onResume, so events arrive only while
     * resumed and the fragment is never registered twice.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    /**
     * Delivered on the main thread; the launched work is cancelled when the view model is cleared,
     * not when the fragment pauses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncSettingsEvent(event: SyncSettingsEvent) {
        viewModel.viewModelScope.launch {
            viewModel.syncSettings()
        }
    }
}
