/*
 * Snapshots fromView into a bitmap and shows it in an ImageView on the decor view's overlay, at
 * fromView's window position. One ObjectAnimator per stretch runs in sequence in an AnimatorSet,
 * moving and scaling the image to toView's position. Set the fields first, because start() reads
 * them once. The image is taken off the overlay when the set ends.
 */
package flyanimation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import java.lang.ref.WeakReference

/**
 * Flies a picture of [fromView] onto [toView] (an item going into the cart): after [delay] ms it
 * moves in [steps] equal stretches over [duration] ms, shrinking from [fromWidth] to [toWidth], on
 * the overlay of the activity's window; [listener] hears the flight.
 */
class FlyAnimator {
    var duration: Long = 0
    var delay: Long = 0
    var steps: Int = 1
    /**
     * Held weakly so a pending flight does not keep the activity alive; start() throws if the
     * activity is already gone.
     */
    var contextRef: WeakReference<Activity>? = null
    var fromView: View? = null
    var fromWidth = 0f
    var fromHeight = 0f
    var toView: View? = null
    var toWidth = 0f
    var toWidthAgain = 0f
    var listener: Animator.AnimatorListener? = null

    fun start() {
        val activity = contextRef?.get() ?: throw IllegalStateException("no activity")
        val from = fromView!!
        val to = toView!!
        val root = activity.window.decorView as ViewGroup
        // Each size is raised to at least 1 because createBitmap rejects a zero width or height,
        // as for a view not yet laid out.
        val bitmap = Bitmap.createBitmap(from.width.coerceAtLeast(1), from.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        from.draw(Canvas(bitmap))
        val image = ImageView(activity).apply { setImageBitmap(bitmap) }
        val start = IntArray(2).also { from.getLocationInWindow(it) }
        val end = IntArray(2).also { to.getLocationInWindow(it) }
        image.layout(0, 0, fromWidth.toInt(), fromHeight.toInt())
        // With the pivot at the top-left corner, scaling shrinks the image toward the point the
        // translation moves.
        image.pivotX = 0f
        image.pivotY = 0f
        image.translationX = start[0].toFloat()
        image.translationY = start[1].toFloat()
        root.overlay.add(image)
        // Both axes use the width ratio; for example, fromWidth 200 and toWidth 50 give 0.25.
        val scale = if (fromWidth > 0) toWidth / fromWidth else 1f
        val count = steps.coerceAtLeast(1)
        // Stretch i ends at fraction i/count of the way. With steps 4 and duration 1000, each
        // stretch lasts 250 ms, and stretch 2 ends halfway at scale 1 + (0.25 - 1) * 0.5 = 0.625.
        // Long division drops any remainder, so 1000 ms over 3 steps gives 333 ms each.
        val stretches = (1..count).map { i ->
            val f = i.toFloat() / count
            ObjectAnimator.ofPropertyValuesHolder(image,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, start[0] + (end[0] - start[0]) * f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, start[1] + (end[1] - start[1]) * f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1 + (scale - 1) * f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1 + (scale - 1) * f)).setDuration(duration / count)
        }
        AnimatorSet().apply {
            playSequentially(stretches)
            startDelay = delay
            listener?.let { addListener(it) }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) = root.overlay.remove(image)
            })
            start()
        }
    }
}
