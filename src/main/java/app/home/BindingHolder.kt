/*
 * Wraps either an AccountStateHolder or a FragmentItemsBinding as one RecyclerView view holder,
 * using the binding's root as the item view.
 */
package app.home

import app.data.dao.AccountStateHolder
import app.databinding.FragmentItemsBinding
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder

// Holds one of two bindings; kind tells which one.
class BindingHolder : BaseViewHolder {
    /**
     * The AccountStateHolder constructor sets 1 and the FragmentItemsBinding constructor sets 0.
     * Because binding is typed Any, check kind before casting it.
     */
    val kind: Int
    val adapter: HomeListAdapter
    val binding: Any

    constructor(adapter: HomeListAdapter, binding: AccountStateHolder) :
            super(binding.root) {
        kind = 1
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: HomeListAdapter, binding: FragmentItemsBinding) :
            super(binding.root) {
        kind = 0
        this.adapter = adapter
        this.binding = binding
    }
}
