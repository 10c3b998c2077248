package listeners

import android.view.View

/** Reads the click listener a view already has, through View's hidden listener info. */
object ListenerLookup {
    @JvmStatic
    fun existingListener(view: View): View.OnClickListener? = try {
        // mListenerInfo is null until a listener is set. A blocked or renamed hidden field throws
        // a ReflectiveOperationException, so the result is null then.
        val info = View::class.java.getDeclaredField("mListenerInfo").apply { isAccessible = true }.get(view)
        info?.javaClass?.getDeclaredField("mOnClickListener")?.apply { isAccessible = true }
            ?.get(info) as? View.OnClickListener
    } catch (e: ReflectiveOperationException) {
        null
    }
}
