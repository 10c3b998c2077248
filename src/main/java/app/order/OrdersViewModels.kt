package app.order

import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.repository.AppRepository
import app.repository.OrderRepository
import app.viewmodels.AppViewModel

/** Builds the order pages' models: ProfileViewModel over the orders, AppViewModel over the locations. */
fun OrdersFragment.ordersFactory() = viewModelFactory {
    // viewModelFactory picks the initializer by the requested class; any other model class throws.
    // Each model gets a repository of its own.
    initializer { ProfileViewModel(requireActivity().application, OrderRepository(requireContext()), createSavedStateHandle()) }
    initializer { AppViewModel(requireActivity().application, AppRepository(requireContext())) }
}

/** A model of this page. */
inline fun <reified VM : ViewModel> OrdersFragment.viewModelLazy(): Lazy<VM> = viewModels<VM> { ordersFactory() }

/** The activity's location model, shared by its pages. */
fun OrdersFragment.appViewModel(): AppViewModel = ViewModelProvider(requireActivity(), ordersFactory())[AppViewModel::class.java]
