/*
 * Turns one of three LiveData streams into view updates on a CategoryItemsFragment, and the branch
 * given at construction picks which. Branch 0 applies item style and layout settings. Branch 1
 * maps the list Resource onto the shimmer, list and empty views. Any other value handles the
 * result of an add-to-cart check. Every path writes through fragment.binding with !!, so it must
 * run while the view binding exists. BarStateManager reuses branch 1, rewriting kept (items, tab
 * position) pairs so the list state keeps the last hasMore.
 */
package app.home

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.braronia.app.R
import com.braronia.app.core.models.Item
import com.braronia.app.core.models.ItemSettings
import app.actions.showSnackbar
import app.models.AppSettings
import app.models.CartItem
import app.event.Event
import app.resource.Resource
import app.resource.Status
import app.util.StringUtils

 class ItemsStateObserver(
    private val fragment: CategoryItemsFragment,
    private val branch: Int
) : (Any?) -> Unit {
    /**
     * Grid style uses adapter mode 0 with a staggered grid whose column count comes from
     * R.integer.home_products_cols, and picks the footer stub when the layout is first. List style
     * uses mode 2, a linear list and start-aligned empty text.
     */
    private fun onSettings(f: AppSettings?) {

        val style: ItemSettings.ItemStyle = ItemSettings.ItemStyle.getStyle(f?.additionalReqs?.itemSettings?.style)
        val layout: ItemSettings.ItemLayout = ItemSettings.ItemLayout.getLayout(f?.additionalReqs?.itemSettings?.layout)
        var gravity = Gravity.CENTER
        val stubResId: Int = when (style) {
            ItemSettings.ItemStyle.grid -> {
                fragment.itemsAdapter = FeaturedItemsAdapter(0, fragment, true)
                fragment.binding!!.recycler.adapter = fragment.itemsAdapter

                val adapter = StaggeredGridLayoutManager(
                    fragment.resources.getInteger(R.integer.home_products_cols),
                    StaggeredGridLayoutManager.VERTICAL)
                fragment.binding!!.recycler.layoutManager = adapter
                fragment.binding!!.emptyTitle.gravity = Gravity.CENTER
                fragment.binding!!.emptyText.gravity = Gravity.CENTER

                if (layout == ItemSettings.ItemLayout.first) {
                    R.layout.category_items_w_footer_stub
                } else {
                    R.layout.category_items_stub
                }
            }

            ItemSettings.ItemStyle.list -> {
                fragment.itemsAdapter = FeaturedItemsAdapter(2, fragment, true)
                fragment.binding!!.recycler.adapter = fragment.itemsAdapter

                val adapter = LinearLayoutManager(fragment.requireContext())
                fragment.binding!!.recycler.layoutManager = adapter

                gravity = Gravity.START or Gravity.CENTER_VERTICAL

                R.layout.category_items_list_stub
            }
        }

        // Both style branches end here: grid keeps CENTER, and list gets START or CENTER_VERTICAL.
        fragment.binding!!.emptyTitle.gravity = gravity
        fragment.binding!!.emptyText.gravity = gravity

        fragment.itemsAdapter.layout = layout
        fragment.itemsAdapter.notifyDataSetChanged()

        // A ViewStub can be inflated only once, because it removes itself from its parent, so this
        // method should run once per binding.
        fragment.binding!!.stub.layoutResource = stubResId
        fragment.binding!!.stub.inflate()
    }

    private fun onState(h: Resource<*>?) {
        when (h?.status) {
            Status.LOADING -> {
                fragment.binding!!.recycler.visibility = View.GONE
                fragment.binding!!.empty.visibility = View.GONE
                fragment.binding!!.shimmer.visibility = View.VISIBLE
                fragment.binding!!.shimmer.startShimmer()
            }

            Status.SUCCESS -> {
                fragment.binding!!.shimmer.visibility = View.GONE
                fragment.binding!!.shimmer.stopShimmer()

                // Data is read as (items, hasMore). The cast is unchecked, so the types of the
                // pair's parts are not verified here.
                val b = h?.data as Pair<List<Item>?, Boolean>?
                if (StringUtils.isNotEmpty(b?.first)) {
                    fragment.binding!!.recycler.visibility = View.VISIBLE
                    fragment.binding!!.empty.visibility = View.GONE
                    b?.let { fragment.itemsAdapter.updateItems(it) }
                } else {
                    fragment.binding!!.empty.visibility = View.VISIBLE
                    fragment.binding!!.recycler.visibility = View.GONE
                }

                // A null pair stores null items and defaults hasMore to true.
                fragment.viewModel.items = b?.first?: null
                fragment.viewModel.hasMore = b?.second?: true
            }

            Status.ERROR -> {
                fragment.binding!!.shimmer.visibility = View.GONE
                fragment.binding!!.shimmer.stopShimmer()

                // Errors leave the list and empty views as they were, and only the shimmer is
                // hidden.
                val message = h?.message ?: fragment.getString(R.string.generic_error)
                fragment.showSnackbar(message = message)
            }

            else -> {}
        }
    }

    /**
     * Success data is cast to CartItem. Success with null data is treated like an error, with a
     * generic message.
     */
    private fun onClick(h: Resource<*>)
    {
        when (h.status)
        {
            Status.SUCCESS -> {
                val data = h.data
                if (data != null) {
                    // An item with modifiers opens its page (MainActivity slot 8) to pick them.
                    if (!(data as CartItem).getModifierGroups().isNullOrEmpty()) fragment.mainViewModel().itemEvents.value = Event(data) else
                    fragment.cartViewModel().addToCart(data as CartItem)
                } else {
                    fragment.stopRefresh()
                    fragment.showSnackbar(message = fragment.getString(R.string.generic_error))
                }
            }

            Status.ERROR -> {
                fragment.stopRefresh()
                val message = h.message ?: fragment.getString(R.string.generic_error)
                fragment.showSnackbar(message = message)
            }

            Status.LOADING -> fragment.showLoading()
        }
    }

    /**
     * The argument is cast by branch, so a value of the wrong type throws ClassCastException.
     * Branches other than 0 and 1 also throw on null.
     */
    override fun invoke(p1: Any?) {
        when(branch)
        {
            0 -> onSettings(p1 as AppSettings?)
            1 -> onState(p1 as Resource<*>?)
            else -> onClick(p1 as Resource<*>)
        }

    }
}

/**
 * Sets the category page's list state (shimmer, list, empty view) from an item source. The list
 * state reads (items, hasMore); CategoryItemsLoader shows the kept items again as (items,
 * selectedTabPosition): they go on with the hasMore last read.
 */
class BarStateManager(private val fragment: CategoryItemsFragment) {
    /**
     * For example, data (items, 2) becomes (items, viewModel.hasMore) with the same status and
     * message. Data whose second part is not an Int, or no data at all, is passed on unchanged.
     */
    fun apply(state: Resource<*>?) {
        val kept = (state?.data as? Pair<*, *>)?.takeIf { it.second is Int }
        ItemsStateObserver(fragment, 1)(if (kept == null) state else Resource(state!!.status, kept.first to fragment.viewModel.hasMore, state.message))
    }
}
