package app

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.braronia.app.R
import com.braronia.app.main.MainActivity
import com.braronia.app.splash.SplashActivity
import com.braronia.app.user.login.LoginActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Shadows.shadowOf
import app.api.BackendHost
import app.cart.CartStore
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import repository.AccountRepository

/** The way a user goes: from the launcher, signed in on the login screen it opens, then the main screen's taps. */
object ByTaps {
    /** The launcher's sign-in button, the demo account's email and password, then the main screen (by the guest button if the splash waits). */
    fun signIn(app: Application): MainActivity {
        val splash = Started.build(SplashActivity::class.java).setup().get()
        val guest = splash.findViewById<View>(R.id.action_button)!!
        Started.await { guest.isShown }
        splash.findViewById<View>(R.id.sign_in_button)!!.performClick()
        val login = next(app, LoginActivity::class.java)
        login.findViewById<TextView>(R.id.state_holder).text = "demo@braronia.example"
        login.findViewById<TextView>(R.id.edt_password).text = "secret12"
        login.findViewById<View>(R.id.btn_login).performClick()
        Started.await { login.isFinishing }
        if (shadowOf(app).peekNextStartedActivity()?.component?.className != MainActivity::class.java.name) guest.performClick()
        val main = next(app, MainActivity::class.java)
        Started.await { nav(main).menu.findItem(MainActivity.PROFILE_ITEM) != null }
        return main
    }

    /** The next activity started, which must be a [type], built and shown. */
    fun <T : Activity> next(app: Application, type: Class<T>): T {
        Started.await { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        check(intent.component?.className == type.name) { "started ${intent.component?.className}" }
        return Started.build(type, intent).setup().get()
    }

    fun nav(main: MainActivity) = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!

    /** Taps [view], which must be shown, and lets the main looper run. */
    fun tap(view: View) {
        check(view.isShown && view.isEnabled) { "$view is not shown" }
        view.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** Taps row [i] of [list], scrolled to it. */
    fun tapRow(list: RecyclerView, i: Int) {
        list.scrollToPosition(i)
        Started.await { list.findViewHolderForAdapterPosition(i) != null }
        tap(list.findViewHolderForAdapterPosition(i)!!.itemView)
    }

    /** The fragment of [type] that [activity] (or a fragment in it) holds and that [ready] accepts, once there is one. */
    fun <T> find(activity: FragmentActivity, type: Class<T>, ready: (T) -> Boolean = { true }): T {
        var found: T? = null
        fun walk(fm: androidx.fragment.app.FragmentManager) {
            for (f in fm.fragments) { if (type.isInstance(f) && ready(type.cast(f))) found = type.cast(f); if (f.isAdded) walk(f.childFragmentManager) }
        }
        Started.await { walk(activity.supportFragmentManager); found != null }
        return found!!
    }

    /** Ends a test: its activities, the stand-in, the cart and the database (which outlive a test). */
    fun stop(app: Application) {
        Started.stop()
        CartStore.getInstance(app).clear()
        runBlocking(Dispatchers.IO) { AccountRepository(app).database.clearAllTables() }
    }

    /** Calls the stand-in at [path] (POST with [body], else GET) with the bearer [token]. */
    fun call(path: String, body: String? = null, token: String? = null): JsonObject = Request.Builder().url(System.getProperty(BackendHost.PROPERTY) + path)
        .apply { token?.let { header("Authorization", "Bearer $it") }; body?.let { post(it.toRequestBody("application/json".toMediaType())) } }.build()
        .let { OkHttpClient().newCall(it).execute().use { r -> JsonParser.parseString(r.body!!.string()).asJsonObject } }

    /** The demo customer's bearer token, as customers/login gives it. */
    fun token() = call("v2/group-merchants/1/customers/login", """{"email":"demo@braronia.example","password":"secret12"}""")["token"].asString

    /** Places a pickup order of [quantity] [item] at Downtown as the demo customer (the checkout's post); its uuid. */
    fun order(item: String, quantity: Int = 1): String =
        call("moo-clover/v2/checkout", """{"locationUuid":"loc-downtown","orderType":"ot-pickup","items":[{"uuid":"$item","quantity":$quantity}]}""", token())["id"].asString
}
