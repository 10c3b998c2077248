/*
 * Click listener shared by LoyaltyFragment controls. Kind 0 completes the flow directly, and any
 * other kind launches redeemPoints in the view model's scope, so that work is cancelled together
 * with the view model.
 */
package app.score

import android.view.View

import androidx.lifecycle.viewModelScope

import com.braronia.app.checkout.loyalty.LoyaltyFragment

import kotlinx.coroutines.launch

class LoyaltyClickHandler(private val fragment: LoyaltyFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.completeFlow()
            else -> fragment.viewModel.viewModelScope.launch { fragment.viewModel.redeemPoints() }
        }
    }
}
