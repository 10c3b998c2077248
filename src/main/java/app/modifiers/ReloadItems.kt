package app.modifiers

import app.home.ItemsViewModel
import com.braronia.app.core.models.Modifier

/** Shows [items] as the modifiers to pick from. */
fun reloadItems(viewModel: ItemsViewModel, items: ArrayList<Modifier>) = viewModel.itemsLiveData.postValue(items)
