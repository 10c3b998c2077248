/*
 * Holds the order-placed sheet's views. inflate inflates the layout and passes its root to the
 * constructor. The property initializers then find each child by id once, in the order they are
 * declared.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.braronia.app.R

/** Views of layout sheet_order_placed: the checkout's confirmation of the order placed. */
class PlaceholderBinding(val buttonRow: LinearLayout) {
    val rightFrame: View = buttonRow.findViewById(R.id.right_frame)
    val imageView: ImageView = buttonRow.findViewById(R.id.image_view)
    val animationView: LottieAnimationView = buttonRow.findViewById(R.id.animation_view)
    val messageText: TextView = buttonRow.findViewById(R.id.message_text)
    val buttonContainer: TextView = buttonRow.findViewById(R.id.button_container)
    val btnTrack: Button = buttonRow.findViewById(R.id.btn_track)
    val firstButton: Button = buttonRow.findViewById(R.id.first_button)

    companion object {
        // attach goes straight to inflate. With true, the returned view is the parent, so the
        // LinearLayout cast and every lookup then apply to that parent.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            PlaceholderBinding(inflater.inflate(R.layout.sheet_order_placed, parent, attach) as LinearLayout)
    }
}
