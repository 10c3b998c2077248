package app.analytics

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.json.JSONArray
import org.json.JSONObject

/** Describes views for click analysis: their text, and the hierarchy under a root. */
object ViewDescriber {
    /** The view's text, or its children's texts joined by spaces. */
    @JvmStatic
    fun buttonText(view: View): String = when (view) {
        is TextView -> view.text?.toString().orEmpty()
        is ViewGroup -> (0 until view.childCount).map { buttonText(view.getChildAt(it)) }
            .filter { it.isNotEmpty() }.joinToString(" ")
        else -> ""
    }

    /** Class, id and text of [view] and its children; the clicked view is marked is_interacted. */
    @JvmStatic
    fun buildHierarchy(clicked: View, view: View): JSONObject = JSONObject().apply {
        put("classname", view.javaClass.name)
        put("id", view.id)
        // A view without text gets an empty text rather than no key.
        put("text", (view as? TextView)?.text?.toString().orEmpty())
        // Compared by identity, so only the clicked instance is marked.
        if (view === clicked) put("is_interacted", true)
        if (view is ViewGroup) {
            // This recurses over the whole subtree, one level of recursion for each level of
            // views.
            put("childviews", JSONArray((0 until view.childCount).map { buildHierarchy(clicked, view.getChildAt(it)) }))
        }
    }
}
