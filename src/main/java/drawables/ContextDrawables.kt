package drawables

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** A drawable of the app's resources, themed for [context]. */
object ContextDrawables {
    /**
     * An id that names no drawable throws Resources.NotFoundException rather than returning null.
     */
    @JvmStatic fun getDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)
    @JvmStatic fun get(context: Context, id: Int): Drawable? = getDrawable(context, id)
}
