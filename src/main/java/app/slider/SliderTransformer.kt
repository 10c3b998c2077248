package app.slider

import android.view.View

/** How the slider turns to the next picture. */
enum class SliderTransformer {
    /** The picture unfolds from its left edge. */
    Accordion;

    fun transform(view: View) {
        // Pivot 0 makes the scale grow out from the left edge, from 0 to full width.
        view.pivotX = 0f
        view.scaleX = 0f
        view.animate().scaleX(1f).start()
    }
}
