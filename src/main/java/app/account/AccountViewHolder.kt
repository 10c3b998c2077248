package app.account

import androidx.appcompat.widget.y1_2
import androidx.recyclerview.widget.H0_2

/**
 * Holds the adapter so bound click listeners can reach the adapter's listener and swipe helper.
 */
class AccountViewHolder(val adapter: UserAccountAdapter, val binding: y1_2) :
    H0_2(binding.b())
