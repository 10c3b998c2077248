/*
 * Holds a RecyclerView row whose root view, the binding's b, must be a CardView.
 */
package app.checkout

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.h_2

class CardFormViewHolder(val viewModel: CheckoutListAdapter, val binding: h_2) : RecyclerView.ViewHolder(binding.b as CardView) {

    companion object{
        const val defaultViewType = 0;
    }
}
