package app

import android.app.Activity
import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** The activities a test built: destroyed after it, so that their observers of the shared database leave with the test. */
object Started {
    private val controllers = mutableListOf<ActivityController<*>>()

    fun <T : Activity> build(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).also { controllers += it }

    fun destroyAll() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        controllers.clear()
    }
}
