package app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import app.api.BackendHost
import app.checkout3.CheckoutSession
import com.braronia.app.core.data.db.SooDatabase
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.StubBackend
import java.time.Duration

/** The activities a test built: destroyed after it, so that their observers of the shared database leave with the test. */
object Started {
    private val controllers = mutableListOf<ActivityController<*>>()

    fun <T : Activity> build(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).also { controllers += it }

    fun destroyAll() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        controllers.clear()
    }

    /** [activity] made again by its controller, as the system does on a configuration change. */
    fun <T : Activity> recreate(activity: T): T = controllers.first { it.get() === activity }.recreate().get() as T

    /** The backend stand-in started for one test, the app pointed at it, and Firebase set up once. The checkout
     *  session and the database (one per process, keeping the context they were built with) are built again on
     *  this test's application: Robolectric gives each test a new one, with its own preferences and files. */
    fun backend(app: Application) {
        for (single in listOf(CheckoutSession::class.java, SooDatabase::class.java))
            single.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        System.setProperty(BackendHost.PROPERTY, StubBackend.start())
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder()
            .setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
    }

    /** Ends one test: its activities destroyed, the stand-in stopped. */
    fun stop() {
        destroyAll()
        StubBackend.stop()
        System.clearProperty(BackendHost.PROPERTY)
    }

    /** Runs the main looper until [done] holds, for up to 30 seconds. */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
