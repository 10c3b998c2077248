package app.slider

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * A banner that shows pictures one after another. The daimajia slider on the classpath is built on
 * the old support library (android.support.v4 ViewPager), which the app does not carry.
 */
class SliderBanner(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val image = ImageView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private var images: List<String> = emptyList()
    private var listener: PageChangeListener? = null
    private var position = 0
    private val cycle = object : Runnable {
        override fun run() {
            show((position + 1) % images.size)
            postDelayed(this, DURATION)
        }
    }

    /** Shows [images] (their urls), turning to the next every few seconds, and tells [listener] of each page shown. */
    fun loadProducts(images: List<String>?, listener: PageChangeListener) {
        stopAutoCycle()
        this.images = images.orEmpty()
        this.listener = listener
        visibility = if (this.images.isEmpty()) GONE else VISIBLE
        if (this.images.isNotEmpty()) {
            show(0)
            if (this.images.size > 1) postDelayed(cycle, DURATION)
        }
    }

    private fun show(index: Int) {
        position = index
        Glide.with(this).load(images[index]).into(image)
        listener?.onPageSelected(index)
    }

    fun stopAutoCycle() {
        removeCallbacks(cycle)
    }

    companion object {
        private const val DURATION = 4000L
    }
}
