package app.slider

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import app.animation.CustomAnimation
import app.sliderviews.SliderItem
import com.bumptech.glide.Glide

/**
 * A banner that shows pictures one after another. The daimajia slider on the classpath is built on
 * the old support library (android.support.v4 ViewPager), which the app does not carry.
 */
class SliderBanner(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Added before the indicator, so the indicator draws over the picture.
     */
    private val image = ImageView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private var images: List<String> = emptyList()
    private var listener: PageChangeListener? = null
    private var position = 0
    private val cycle = object : Runnable {
        override fun run() {
            // The modulo wraps the last picture back to the first: with 3 pictures, index 2 goes
            // to 0. This only runs once at least two are present, so size is never 0 here.
            show((position + 1) % images.size)
            // Reposts itself with the current duration; only stopAutoCycle ends it.
            postDelayed(this, duration)
        }
    }

    /** Shows [images] (their urls), turning to the next every few seconds, and tells [listener] of each page shown. */
    fun loadProducts(images: List<String>?, listener: PageChangeListener) {
        // Stops any earlier cycle so two never run side by side.
        stopAutoCycle()
        this.images = images.orEmpty()
        this.listener = listener
        visibility = if (this.images.isEmpty()) GONE else VISIBLE
        if (this.images.isNotEmpty()) {
            // With no pictures the banner hides and nothing is shown or cycled.
            show(0)
            if (this.images.size > 1) postDelayed(cycle, duration)
        }
    }

    private fun show(index: Int) {
        position = index
        Glide.with(this).load(images[index]).into(image)
        transformer?.transform(image)
        animation?.onNextItemAppear(image)
        // A single picture shows no count; index 1 of 3 reads "2/3".
        indicator.text = if (images.size > 1) "${index + 1}/${images.size}" else ""
        // Called for every page shown, the first one included.
        listener?.onPageSelected(index)
    }

    // The item screen's form (DetailObserver): pictures added one by one while paused, then started
    // with a transformer, an indicator, an animation and the time each picture stays.
    private var duration = DURATION
    private var transformer: SliderTransformer? = null
    private var animation: CustomAnimation? = null
    private val indicator = TextView(context).also { addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)) }
    /**
     * The banner itself, so calls made through adapter reach this view.
     */
    val adapter: SliderBanner get() = this

    fun pause() = stopAutoCycle()

    fun addSliderItem(item: SliderItem) {
        // An item without a url is skipped whole: its scale type and listener are not applied
        // either.
        images = images + (item.url ?: return)
        // One ImageView shows every picture, so the last item added sets the scale type and
        // listener for all.
        image.scaleType = item.scaleType
        listener = item.clickListener
    }

    fun setPresetTransformer(transformer: SliderTransformer) { this.transformer = transformer }

    /** Puts the page indicator at [position] (a corner or the middle of the top or bottom edge). */
    fun setPresetIndicator(position: IndicatorPosition) {
        // Placement follows the constant's name: "…Bottom" goes to the bottom, otherwise the top;
        // "Left…" or "Right…" goes to that side, otherwise centered. Renaming a constant moves the
        // indicator.
        val name = position.name
        (indicator.layoutParams as LayoutParams).gravity = (if (name.endsWith("Bottom")) Gravity.BOTTOM else Gravity.TOP) or
            (if (name.startsWith("Left")) Gravity.START else if (name.startsWith("Right")) Gravity.END else Gravity.CENTER_HORIZONTAL)
        indicator.requestLayout()
    }

    fun setCustomAnimation(animation: CustomAnimation) { this.animation = animation }

    /**
     * Read on each turn, so a change applies from the next picture.
     */
    fun setDuration(duration: Long) { this.duration = duration }

    /** Shows the pictures added, turning to the next every [duration] ms. */
    fun start() {
        stopAutoCycle()
        // Started with no items added, the banner hides itself.
        visibility = if (images.isEmpty()) GONE else VISIBLE
        if (images.isNotEmpty()) show(0)
        if (images.size > 1) postDelayed(cycle, duration)
    }

    fun stopAutoCycle() {
        removeCallbacks(cycle)
    }

    companion object {
        /**
         * Each picture stays 4 seconds unless setDuration changes it.
         */
        private const val DURATION = 4000L
    }
}
