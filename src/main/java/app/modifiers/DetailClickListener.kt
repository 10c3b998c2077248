/*
 * Routes the modifier screen's button clicks to the fragment's view model by kind: kinds 0 and 1
 * increment, 2 and 3 decrement, and any other kind adds to the cart.
 */
package app.modifiers

import android.view.View

class DetailClickListener(private val fragment: ModifierFragment, private val kind: Int) :
  View.OnClickListener {
  override fun onClick(v: View?) {
    when (kind) {
      0 -> {
        // Increments only while isSelectionValid returns false, the same test DetailObserver uses
        // to enable the plus buttons.
        if (!fragment.viewModel.isSelectionValid()) {
          fragment.viewModel.incrementQty()
        }
      }

      1 -> {
        if (!fragment.viewModel.isSelectionValid()) {
          fragment.viewModel.incrementQty()
        }
      }

      2 -> {
        fragment.viewModel.decrementQty()
      }

      3 -> {
        fragment.viewModel.decrementQty()
      }

      else -> { // add the item with the selected modifiers and instructions
        val viewModel = fragment.viewModel
        // The adapter's items are read at click time, so the current modifier choices are sent.
        val modifiers = fragment.modifierGroupAdapter.items()
        val instructions = fragment.binding!!.instructionsText.text.toString()
        viewModel.addToCart(instructions, modifiers)
      }
    }
  }
}
