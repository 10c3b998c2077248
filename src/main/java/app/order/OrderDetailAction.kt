/*
 * Invoked as a callback, runs one fragment call chosen by index: 0 and 1 cancel, 2 reorders,
 * anything else finishes.
 */
package app.order

class OrderDetailAction(private val fragment: OrderDetailFragment, private val index: Int) : () -> Unit {

  override fun invoke() {
    when (index) {
      0 -> {
        fragment.cancelOrder(false)
      }
      1 -> {
        fragment.cancelOrder(true)
      }
      2 -> {
        fragment.reorder()
      }
      else -> {
        fragment.navigator().finish()
      }
    }
  }
}
