/*
 * Shows the current location's menus as one-line text rows by title. HomeObserver hands each
 * successful menus load to update, which swaps the whole list; rows reuse CategoryAdapter.Holder
 * over the platform's simple list layout.
 */
package app.home

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.models.ServiceConfig

/** The menus of the current location, by their titles. */
class MenuAdapter(val items: ArrayList<ServiceConfig>, private val fragment: HomeFragment) :
    RecyclerView.Adapter<CategoryAdapter.Holder>() {

    @SuppressLint("NotifyDataSetChanged")
    fun update(list: List<ServiceConfig>) {
        // The list is cleared before the new menus go in, so an empty load leaves no rows.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryAdapter.Holder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: CategoryAdapter.Holder, position: Int) {
        holder.text.text = items[position].title
    }
}
