/*
 * Routes one observed value to the orders screen according to the kind fixed at construction. Kind
 * 0 shows or hides the location bar, and kind 1 republishes a location. Any other kind applies a
 * selected location to the change text and to savedState.
 */
package app.order

import android.view.View
import app.event.Event
import com.braronia.app.core.models.ApiLocation
import com.braronia.app.core.models.Location

class LocationObserver(private val owner: OrdersFragment, private val kind: Int) :
  (Any?) -> Unit {
  override fun invoke(p0: Any?) {
    when (kind) {
      0 -> {
        @kotlin.Suppress("UNCHECKED_CAST") val visible = (p0 as kotlin.Boolean)
        owner.binding!!.layoutLocation.visibility = if (visible) View.VISIBLE else View.GONE
      }
      1 -> {
        @kotlin.Suppress("UNCHECKED_CAST") val location = (p0 as Location?)
        // A null location is dropped, so no event is posted for it.
        if (location != null) owner.appViewModel().locationEvents.value = Event(location)
      }
      else -> {
        @kotlin.Suppress("UNCHECKED_CAST") val location: ApiLocation = (p0 as Location)
        owner.binding!!.changeText.text = location.name
        owner.ordersViewModel.savedState["merchant_uuid"] = location.merchantId
        owner.ordersViewModel.savedState["location_uuid"] = location.uuid
      }
    }
  }
}
