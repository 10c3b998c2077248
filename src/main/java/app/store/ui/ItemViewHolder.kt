/*
 * Wraps either row binding, using firstText as the holder's root view. viewType is 0 for
 * DualTextBinding and 1 for TextPairBinding, and the adapter casts the binding, typed Any, by that
 * value.
 */
package app.store.ui

import app.ui.binding.DualTextBinding
import app.ui.binding.TextPairBinding

class ItemViewHolder : ItemHolder {
    val viewType: Int
    val adapter: ItemAdapter
    val binding: Any

    constructor(adapter: ItemAdapter, binding: DualTextBinding) : super(binding.firstText) {
        this.viewType = 0
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: ItemAdapter, binding: TextPairBinding) : super(binding.firstText) {
        this.viewType = 1
        this.adapter = adapter
        this.binding = binding
    }
}
