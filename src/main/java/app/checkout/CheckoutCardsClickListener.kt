/*
 * Handles clicks on the saved-cards screen: kind 0 navigates to the card web view destination with
 * a can_save_card argument, and any other kind calls the fragment's onCloseClicked.
 */
package app.checkout

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.braronia.app.R
import com.braronia.app.checkout.cardInfo.CheckoutCardsFragment

class CheckoutCardsClickListener(
    val fragment: CheckoutCardsFragment,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val map = hashMapOf("can_save_card" to true)
                val navController = fragment.findNavController()
                val bundle = Bundle()
                // The map always holds can_save_card as true, so the bundle always carries true
                // and the false branch never runs.
                if (map.containsKey("can_save_card")) {
                    bundle.putBoolean("can_save_card", map["can_save_card"] as Boolean)
                } else {
                    bundle.putBoolean("can_save_card", false)
                }
                navController.navigate(R.id.web_views_globo_card_activity, bundle, null)
                return
            }
            else -> {
                fragment.onCloseClicked()
                return
            }
        }
    }
}
