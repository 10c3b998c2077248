/*
 * Pairs one inflated y1_2 row binding with the adapter that created it.
 */
package app.account

import androidx.appcompat.widget.y1_2
import androidx.recyclerview.widget.RecyclerView

class AccountViewHolder(val adapter: UserAccountAdapter, val binding: y1_2) :
    RecyclerView.ViewHolder(binding.b)
