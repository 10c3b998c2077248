package app.views

import android.view.View
import android.view.ViewGroup

/** Looks up a child view by id below a root, as generated view bindings do. */
object ViewFinder {
    /** The first descendant of [root] (not root itself) with [id], or null. */
    @JvmStatic
    fun findChildViewById(id: Int, root: View?): View? {
        if (root !is ViewGroup) return null
        for (i in 0 until root.childCount) {
            root.getChildAt(i).findViewById<View>(id)?.let { return it }
        }
        return null
    }

    @JvmStatic fun findChildView(id: Int, root: View?) = findChildViewById(id, root)
    @JvmStatic fun findView(id: Int, root: View?) = findChildViewById(id, root)
    @JvmStatic fun find(id: Int, root: View?) = findChildViewById(id, root)
}
