/*
 * A list row holder with one constructor per binding kind. The type field records which
 * constructor was used, 0 or 1, so code that reads binding knows which class to cast it to.
 */
package app.cart.ui

import androidx.appcompat.widget.y1_2
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView.ViewHolder as OrderRepository
import app.ui.binding.FormPanelBinding

class CartViewHolder : OrderRepository {
	val type: Int
	val adapter: RelatedAdapter
	val binding: Any

	constructor(adapter: RelatedAdapter, binding: y1_2) : super(binding.root) {
		this.type = 0
		this.adapter = adapter
		this.binding = binding
	}

	constructor(adapter: RelatedAdapter, binding: FormPanelBinding) : super(binding.bottomSheet as NestedScrollView) {
		this.type = 1
		this.adapter = adapter
		this.binding = binding
	}
}
