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
import android.content.Intent
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import app.cart.ui.CartFragment
import app.home.SearchFragment
import com.braronia.app.checkout.CheckoutActivity
import com.braronia.app.checkout.code.CheckoutOTPFragment
import com.braronia.app.checkout.payment.PaymentMethodsFragment
import com.braronia.app.checkout.step_one.StepOneFragment
import stubs.StubBackend

/** The way a user goes: from the launcher, signed in on the login screen it opens, then the main screen's taps. */
object ByTaps {
    /** The launcher's sign-in button, the demo account's email and password, then the main screen (by the guest button if the splash waits). */
    fun signIn(app: Application): MainActivity {
        // The splash is built directly; its guest button showing means it finished starting.
        val splash = Started.build(SplashActivity::class.java).setup().get()
        val guest = splash.findViewById<View>(R.id.action_button)!!
        Started.await { guest.isShown }
        tap(splash.findViewById(R.id.sign_in_button)!!)
        val login = next(app, LoginActivity::class.java)
        Started.await { login.findViewById<View>(R.id.state_holder)?.isShown == true }
        login.findViewById<TextView>(R.id.state_holder).text = "demo@braronia.example"
        login.findViewById<TextView>(R.id.edt_password).text = "secret12"
        tap(login.findViewById(R.id.btn_login))
        Started.await { login.isFinishing }
        // If the login did not open the main screen itself, the guest button on the splash leads
        // there.
        if (shadowOf(app).peekNextStartedActivity()?.component?.className != MainActivity::class.java.name) tap(guest)
        val main = next(app, MainActivity::class.java)
        // Waiting for the profile item makes sure the menu is the signed-in one before the caller
        // goes on.
        Started.await { nav(main).menu.findItem(MainActivity.PROFILE_ITEM) != null }
        return main
    }

    /** The launcher's guest button: the main screen, as a guest. */
    fun asGuest(app: Application): MainActivity {
        val guest = Started.build(SplashActivity::class.java).setup().get().findViewById<View>(R.id.action_button)!!
        // Enabled as well as shown: tap refuses a disabled button.
        Started.await { guest.isShown && guest.isEnabled }
        tap(guest)
        return next(app, MainActivity::class.java)
    }

    /** Runs the main looper until [read] gives a value (it may throw until then). */
    fun <T> until(read: () -> T?): T {
        var found: T? = null
        // An exception counts as no value yet, so views not yet laid out only delay; after 30
        // seconds await fails.
        Started.await { found = runCatching(read).getOrNull(); found != null }
        return found!!
    }

    /**
     * Fries and a cola ($6.49) found with the menu search and tapped into the cart, then the cart page's checkout button:
     * the checkout it asks for (request 11), started.
     */
    fun checkout(app: Application, main: MainActivity): Pair<Intent, CheckoutActivity> {
        val search = main.binding.search
        // n is the cart's size after each tap: 1 after fries, 2 after cola.
        for ((query, n) in listOf("fries" to 1, "cola" to 2)) {
            until { search.takeIf { it.isShown } }.setText(query)
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            // Waits for results whose first item names this query, so the previous search's
            // results are never tapped.
            val page = find(main, SearchFragment::class.java) { it.adapter.items.firstOrNull()?.name?.contains(query, true) == true }
            tap(until { (page.view as RecyclerView).findViewHolderForAdapterPosition(0)?.itemView })
            Started.await { CartStore.getInstance(app).items.size == n }
        }
        tap(nav(main).findViewById(R.id.nav_cart))
        val cart = find(main, CartFragment::class.java) { it.isResumed && it.itemAdapter.itemCount == 2 }
        tap(cart.binding!!.insertLocationAdapter as View)
        // Each read takes the next started activity off the queue, so anything started before the
        // checkout is dropped.
        val started = until { shadowOf(main).nextStartedActivityForResult?.takeIf { it.requestCode == 11 } }
        // The checkout is built from the same intent, so it gets the extras the cart sent.
        return started.intent to Started.build(CheckoutActivity::class.java, started.intent).setup().get()
    }

    /** Step one's payment row, then the method labelled [label] in the list it opens. */
    fun pay(co: CheckoutActivity, label: String) {
        tap(find(co, StepOneFragment::class.java) { it.isResumed }.binding.layoutPayMethod)
        val list = find(co, PaymentMethodsFragment::class.java) { it.view != null }.requireView().findViewById<ViewGroup>(R.id.payment_methods)
        // Every child of the list is cast to TextView; the label must match exactly.
        tap(until { (0 until list.childCount).map { list.getChildAt(it) as TextView }.firstOrNull { it.text == label } })
    }

    /**
     * The demo customer's phone verified as they do it: "Pay at Location" opens the code screen, where the code the SMS
     * brought is typed (after [first], which may try another) and verified; step one pays at the location.
     */
    fun verifyPhone(co: CheckoutActivity, first: (CheckoutOTPFragment) -> Unit = {}) {
        pay(co, "Pay at Location")
        val screen = find(co, CheckoutOTPFragment::class.java) { it.binding != null }
        // Runs before the field is read, so it may change what the screen shows.
        first(screen)
        val field = screen.binding!!.e
        check(field.isShown) { "the code field is not shown" }
        // until waits while no code is known for the number yet.
        field.setText(until { StubBackend.code("+15555550100") })
        tap(screen.requireView().findViewById(R.id.btn_verify))
        // Step one shows the chosen method once the code is accepted.
        Started.await { find(co, StepOneFragment::class.java).let { it.isResumed && it.binding.bodyText.text.toString() == "Pay at Location" } }
    }

    /** The orders the stand-in took, last the latest. */
    @Suppress("UNCHECKED_CAST")
    fun orders() = StubBackend::class.java.getDeclaredField("orders").apply { isAccessible = true }.get(StubBackend) as List<JsonObject>

    /** The next activity started, which must be a [type], built and shown. */
    fun <T : Activity> next(app: Application, type: Class<T>): T {
        // Peeking first lets a late start wait instead of failing; the next line takes the intent
        // off the queue.
        Started.await { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        check(intent.component?.className == type.name) { "started ${intent.component?.className}" }
        return Started.build(type, intent).setup().get()
    }

    fun nav(main: MainActivity) = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!

    /** Taps [view], which must be shown, and lets the main looper run. */
    fun tap(view: View) {
        // A hidden or disabled view fails the test instead of being clicked.
        check(view.isShown && view.isEnabled) { "$view is not shown" }
        view.performClick()
        // idle runs only what is due now, not tasks posted with a delay.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** Taps row [i] of [list], scrolled to it. */
    fun tapRow(list: RecyclerView, i: Int) {
        list.scrollToPosition(i)
        // A row's holder exists only after the list has laid out the scrolled position.
        Started.await { list.findViewHolderForAdapterPosition(i) != null }
        tap(list.findViewHolderForAdapterPosition(i)!!.itemView)
    }

    /** The fragment of [type] that [activity] (or a fragment in it) holds and that [ready] accepts, once there is one. */
    fun <T> find(activity: FragmentActivity, type: Class<T>, ready: (T) -> Boolean = { true }): T {
        var found: T? = null
        fun walk(fm: androidx.fragment.app.FragmentManager) {
            // Child managers are searched only under added fragments; when several match, the last
            // one visited is kept.
            for (f in fm.fragments) { if (type.isInstance(f) && ready(type.cast(f))) found = type.cast(f); if (f.isAdded) walk(f.childFragmentManager) }
        }
        Started.await { walk(activity.supportFragmentManager); found != null }
        return found!!
    }

    /** Ends a test: its activities, the stand-in, the cart and the database (which outlive a test). */
    fun stop(app: Application) {
        // Activities go first, so nothing of theirs calls StubBackend after it stops.
        Started.stop()
        CartStore.getInstance(app).clear()
        // Room refuses clearAllTables on the main thread, so it runs on IO.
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
