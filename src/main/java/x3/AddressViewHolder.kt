/*
 * Holds one address row, the binding object that owns its views, and a numeric code for that
 * binding's class. Each secondary constructor pairs one binding class with its code and uses the
 * binding's root as the item view: TextPairBinding 0, DualTextBinding 1, ActionCallbackWrapper 2,
 * AccountStateHolder 3, RadioPairBinding 4.
 */
package x3

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.data.dao.AccountStateHolder
import app.data.dao.ActionCallbackWrapper
import app.ui.binding.DualTextBinding
import app.ui.binding.RadioPairBinding
import app.ui.binding.TextPairBinding

/**
 * The adapter's onBindViewHolder casts binding according to viewType, so the primary constructor
 * must only receive a code that matches the binding's class.
 */
class AddressViewHolder(
    val viewType: Int,
    val adapter: AddressAdapter,
    val binding: Any,
    root: View
) : RecyclerView.ViewHolder(root) {
    
    constructor(
        adapter: AddressAdapter,
        binding2: ActionCallbackWrapper
    ) : this(
        viewType = 2,
        adapter = adapter,
        binding = binding2,
        root = binding2.first as View
    )
    
    constructor(
        adapter: AddressAdapter,
        binding3: AccountStateHolder
    ) : this(
        viewType = 3,
        adapter = adapter,
        binding = binding3,
        root = binding3.key as View
    )
    
    constructor(
        adapter: AddressAdapter,
        binding4: TextPairBinding
    ) : this(
        viewType = 0,
        adapter = adapter,
        binding = binding4,
        root = binding4.firstText
    )
    
    constructor(
        adapter: AddressAdapter,
        binding5: RadioPairBinding
    ) : this(
        viewType = 4,
        adapter = adapter,
        binding = binding5,
        root = binding5.firstRadio
    )
    
    constructor(
        adapter: AddressAdapter,
        binding6: DualTextBinding
    ) : this(
        viewType = 1,
        adapter = adapter,
        binding = binding6,
        root = binding6.firstText
    )
}
