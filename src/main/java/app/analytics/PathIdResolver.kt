package app.analytics

import android.view.View
import android.view.ViewGroup
import java.security.MessageDigest

/** Names a clicked view by its place in the hierarchy and its text, and keeps the predictions made for it. */
object PathIdResolver {
    /**
     * Guarded by synchronizing on the map itself. Nothing removes entries, so it grows with each
     * distinct path.
     */
    private val predictions = HashMap<String, String>()

    /** SHA-256 (hex) of the text and the class and child index of each view up to the root. */
    @JvmStatic
    fun resolve(view: View, text: String): String? {
        val path = StringBuilder(text)
        var child = view
        var parent = child.parent
        while (parent is ViewGroup) {
            // Each level adds the child's simple class name and its index in its parent, such as
            // "/Button:2". The text comes first, so the same place with other text hashes
            // differently.
            path.append('/').append(child.javaClass.simpleName).append(':').append(parent.indexOfChild(child))
            child = parent
            parent = child.parent
        }
        // toByteArray encodes the path as UTF-8.
        val digest = MessageDigest.getInstance("SHA-256").digest(path.toString().toByteArray())
        return digest.joinToString("") { "%02x".format(it) }
    }

    @JvmStatic
    fun save(pathId: String, prediction: String) {
        synchronized(predictions) { predictions[pathId] = prediction }
    }

    @JvmStatic
    fun find(pathId: String): String? = synchronized(predictions) { predictions[pathId] }
}
