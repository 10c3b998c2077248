/*
 * Shows each category name as a platform simple_list_item_1 text row, and a tap forwards that
 * category to the fragment's selectCategory. The adapter keeps and mutates the list passed in, so
 * the caller should not share it elsewhere.
 */
package app.home

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braronia.app.core.models.Category
import com.braronia.app.core.models.CategorySettings

/** The categories of the menu in use; a tap opens the category. */
class CategoryAdapter(
    private val fragment: HomeFragment,
    val items: MutableList<Category>,
    val showImages: Boolean,
    val layout: CategorySettings.CategoryLayout,
) : RecyclerView.Adapter<CategoryAdapter.Holder>() {
    /**
     * The holder's view is the TextView itself.
     */
    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * The whole list is swapped at once, so the adapter redraws everything.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun update(list: List<Category>) {
        /**
         * The list must be a different object from items, because clear runs before addAll.
         */
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val category = items[position]
        holder.text.text = category.name
        // The listener is set again on every bind, so a recycled row opens the category it now
        // shows.
        holder.text.setOnClickListener { fragment.selectCategory(category) }
    }
}
