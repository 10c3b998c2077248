package app.home

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import app.models.PromoBanner
import app.models.ServiceConfig
import app.resource.Resource
import app.resource.Status
import com.braronia.app.core.models.Category
import com.braronia.app.core.models.Item
import com.braronia.app.core.models.Location
import com.braronia.app.core.models.StoreSettings
import kotlinx.coroutines.launch

/**
 * The home screen's observers, one per source of ItemsViewModel: 0 categories, 1 menus, 2 store
 * settings, 3 featured items, 4 message, 5 error message, 6 order type, 7 store status,
 * 8 selected location, 9 banner. The location tutorial shows once both the order type and a
 * location are known, whichever comes last (6 or 8).
 */
class HomeObserver(private val fragment: HomeFragment, private val kind: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        // Values that arrive after the view is gone are dropped.
        val binding = fragment.binding ?: return
        when (kind) {
            // Only a successful load replaces the categories and refreshes; loading and error
            // states leave the shown list as it is.
            0 -> (value as Resource<Pair<ArrayList<Category>?, Boolean>>).takeIf { it.status == Status.SUCCESS }?.let {
                fragment.categoryAdapter.update(it.data?.first ?: ArrayList())
                fragment.refreshData()
            }
            1 -> (value as Resource<List<ServiceConfig>>).takeIf { it.status == Status.SUCCESS }?.let {
                fragment.menuAdapter.update(it.data ?: ArrayList())
            }
            2 -> (value as Resource<StoreSettings>).takeIf { it.status == Status.SUCCESS }?.let {
                binding.headerSubtitle.text = it.data?.name
            }
            // Unlike the others, an error is passed on too, with whatever data it has, possibly
            // null; only loading is skipped.
            3 -> (value as Resource<Pair<ArrayList<Item>?, Boolean>>).takeIf { it.status != Status.LOADING }?.let {
                fragment.featuredItemsAdapter.updateItems(Pair(it.data?.first, false))
            }
            4 -> fragment.showMessage(value as String?)
            5 -> fragment.showError(value as String?)
            6 -> tutorial()
            7 -> binding.secondRefreshLayout.isRefreshing = value as Boolean
            8 -> {
                // The first location known: the location tutorial, which needs it with the order type (6), may show.
                val first = binding.headerTitle.text.isNullOrEmpty()
                binding.headerTitle.text = (value as Location?)?.name
                // Only when the header had no name before, so later location changes do not queue
                // it again.
                if (first && value != null) tutorial()
            }
            9 -> (value as PromoBanner?)?.let { fragment.showMessage(it.title) }
        }
    }

    /** The location tutorial, once the page is shown (its target on screen); one at a time. */
    private fun tutorial() {
        // A tutorial still waiting for resume is not queued twice when both 6 and 8 fire.
        if (fragment.tutorial?.isActive == true) return
        // withResumed waits for RESUMED and is cancelled with the fragment's lifecycle scope.
        fragment.tutorial = fragment.lifecycleScope.launch { fragment.withResumed { fragment.showTutorial() } }
    }
}
