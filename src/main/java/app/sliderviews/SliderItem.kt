package app.sliderviews

import android.content.Context
import android.widget.ImageView
import app.slider.PageChangeListener

/** One picture of the slider: its [url], how it fills the page ([mode]: 0 crop, 1 inside, 2 stretch, 3 fit) and who is told of it. */
class SliderItem {
    var mode = 0
    var context: Context? = null
    var url: String? = null
    var clickListener: PageChangeListener? = null

    /**
     * A mode outside 0..3 throws ArrayIndexOutOfBoundsException when this is read.
     */
    val scaleType: ImageView.ScaleType
        get() = arrayOf(ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_INSIDE, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_CENTER)[mode]
}
