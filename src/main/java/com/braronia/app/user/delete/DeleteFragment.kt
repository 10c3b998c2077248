/*
 * First step of the account deletion. It inflates fragment_delete_account and gives each of its
 * two buttons a DeleteClickListener that holds this fragment; the two listeners differ only by
 * their kind number. The listeners go on through navigate.
 */
package com.braronia.app.user.delete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.user.account.DeleteClickListener
import com.braronia.app.R

/** First step of the deletion: confirm it with the account's email (0) or phone (1). */
class DeleteFragment : Fragment() {
    /**
     * This is public so the click listeners, which hold this fragment, can move along the nav
     * graph. findNavController throws IllegalStateException when the fragment is not inside a
     * NavHostFragment.
     */
    fun navigate(directions: NavDirections) = findNavController().navigate(directions)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_delete_account, container, false).apply {
            findViewById<View>(R.id.btn_delete_by_email).setOnClickListener(DeleteClickListener(this@DeleteFragment, 0))
            findViewById<View>(R.id.btn_delete_by_phone).setOnClickListener(DeleteClickListener(this@DeleteFragment, 1))
        }
}
