package app.checkout

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.Started
import app.cart.CartStore
import app.cart.ui.CartFragment
import app.checkout3.CheckoutSession
import app.home.SearchFragment
import app.login.CouponListAdapter
import app.loyalty.PointsCalculator
import app.models.CartItem
import app.repository.AppRepository
import app.repository.CheckoutRepository
import app.repository.OrderRepository
import app.resource.Success
import com.braronia.app.R
import com.braronia.app.checkout.CheckoutActivity
import com.braronia.app.checkout.coupon.CouponsFragment
import com.braronia.app.checkout.info.InfoFragment
import com.braronia.app.checkout.loyalty.LoyaltyFragment
import com.braronia.app.checkout.obrenex.ObreNexFragment
import com.braronia.app.checkout.special_instructions.SpecialInstructionFragment
import com.braronia.app.checkout.step_one.StepOneFragment
import com.braronia.app.core.models.ApiLocation
import com.braronia.app.main.MainActivity
import com.braronia.app.splash.SplashActivity
import com.braronia.app.user.login.LoginActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import repository.AccountRepository
import com.braronia.app.checkout.summary.SummaryFragment
import app.cart.OrderDetailFragment
import app.ByTaps
import stubs.StubBackend
import java.time.Duration

/**
 * Step one's panels and rows, reached as a customer does: from the launcher by taps, fries and a cola found with
 * the menu search put in the cart, the cart's checkout button; against the backend stand-in. Loyalty points (job 5),
 * special instructions and contact details (job 6), the coupon (job 4), signing up from checkout (account job 6).
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutExtrasTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun start() {
        for (single in listOf(CartStore::class.java, PointsCalculator::class.java))
            single.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        Started.backend(app)
    }

    @After fun stop() {
        Started.stop()
        CartStore.getInstance(app).clear()
        runBlocking(Dispatchers.IO) { AppRepository(app).database.clearAllTables() }
    }

    private fun <T> wait(read: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            runCatching(read).getOrNull()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(15)
        }
    }

    /** A tap as a user makes it: on a view that is on screen and enabled. */
    private fun tap(v: View) {
        check(v.isShown && v.isEnabled) { "${app.resources.getResourceEntryName(v.id)} cannot be tapped" }
        v.performClick()
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
    }

    private fun dialogButton(which: Int): View = when (val d = ShadowDialog.getShownDialogs().last { it.isShowing }) {
        is androidx.appcompat.app.AlertDialog -> d.getButton(which)
        else -> (d as android.app.AlertDialog).getButton(which)
    }

    /** The splash, signed in on the login screen it opens when [email] is given, then its go-on button: the main screen. */
    private fun launch(email: String? = null): MainActivity {
        val splash = Started.build(SplashActivity::class.java).setup().get()
        val go = splash.findViewById<View>(R.id.action_button)
        wait { go.isShown.takeIf { it } }
        if (email != null) {
            tap(splash.findViewById(R.id.sign_in_button))
            val login = Started.build(LoginActivity::class.java, wait { shadowOf(app).nextStartedActivity }).setup().get()
            wait { login.findViewById<TextView>(R.id.state_holder) }.text = email
            login.findViewById<TextView>(R.id.edt_password).text = "secret12"
            tap(login.findViewById(R.id.btn_login))
            // the fingerprint offered after the login: not now
            wait { login.isFinishing.takeIf { it } ?: ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.let { tap(dialogButton(DialogInterface.BUTTON_NEGATIVE)); null } }
            shadowOf(app).clearNextStartedActivities()
        }
        tap(go)
        return Started.build(MainActivity::class.java, wait { shadowOf(app).nextStartedActivity }).setup().get()
    }

    /** Fries and a cola ($6.49) found with the menu search and tapped into the cart, then the cart's checkout button: step one. */
    private fun checkout(main: MainActivity): Pair<CheckoutActivity, StepOneFragment> {
        val search = main.binding.search
        for ((query, n) in listOf("fries" to 1, "cola" to 2)) {
            wait { search.takeIf { it.isShown } }.setText(query)
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            val page = wait { main.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().singleOrNull()?.takeIf { it.adapter.items.firstOrNull()?.name?.contains(query, true) == true } }
            tap(wait { (page.view as RecyclerView).findViewHolderForAdapterPosition(0)?.itemView })
            wait { CartStore.getInstance(app).items.takeIf { it.size == n } }
        }
        tap(main.findViewById<BottomNavigationView>(R.id.bottom_navigation).findViewById(R.id.nav_cart))
        val cart = wait { main.supportFragmentManager.fragments.filterIsInstance<CartFragment>().firstOrNull { it.isResumed && it.itemAdapter.itemCount == 2 } }
        tap(cart.binding!!.insertLocationAdapter as View)
        // the checks before checkout passed: the checkout is asked for (request 11)
        val started = wait { shadowOf(main).nextStartedActivityForResult?.takeIf { it.requestCode == 11 } }
        val checkout = Started.build(CheckoutActivity::class.java, started.intent).setup().get()
        return checkout to wait { step<StepOneFragment>(checkout)?.takeIf { it.isResumed && it._binding != null } }
    }

    private inline fun <reified T : Fragment> step(checkout: CheckoutActivity): T? =
        (checkout.supportFragmentManager.findFragmentById(R.id.checkout_nav_host) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<T>().lastOrNull { it.isAdded && it.view != null }

    /** The guest section's "Contact details": the contact form, filled with [details] (first, last, email, phone). */
    private fun contactForm(checkout: CheckoutActivity, one: StepOneFragment, vararg details: String): InfoFragment {
        tap(one.binding.guestContact)
        val form = wait { step<InfoFragment>(checkout)?.takeIf { it.viewModel.user.isInitialized } }
        val b = form.binding
        listOf(b.edtFirstName, b.edtLastName, b.edtEmail, b.edtPhone).zip(details).forEach { (f, t) -> f.setText(t) }
        return form
    }

    /** Step one's Continue, then the summary's place-order button: the confirmation shows; the order as the stand-in took it. */
    private fun placeOrder(checkout: CheckoutActivity, one: StepOneFragment): com.google.gson.JsonObject {
        wait { one.takeIf { it.isResumed } }
        tap(one.binding.secondaryButton)
        tap(wait { step<SummaryFragment>(checkout)?.binding?.btnPlaceOrder?.takeIf { it.isShown } })
        val placed = wait { step<OrderDetailFragment>(checkout)?.order }
        @Suppress("UNCHECKED_CAST")
        val orders = StubBackend::class.java.getDeclaredField("orders").apply { isAccessible = true }.get(StubBackend) as List<com.google.gson.JsonObject>
        return orders.single { it.get("uuid").asString == placed.id }
    }

    @Test
    fun pointsPanelsRedeemButtonOpensTheLoyaltySheetAndThePointsGoWithTheOrder() {
        // the demo customer's phone verified at the stand-in, so that paying at the location goes on
        val token = ByTaps.token()
        ByTaps.call("v2/group-merchants/1/customers/phone/verify", """{"phone":"+15555550100"}""", token)
        ByTaps.call("v2/group-merchants/1/customers/phone/check_otp", """{"phone":"+15555550100","code":"${StubBackend.code("+15555550100")}"}""", token)
        val (checkout, one) = checkout(launch("demo@braronia.example"))
        val session = CheckoutSession.getInstance(app)
        tap(one.binding.secondToggleSet.button)
        val sheet = wait { step<LoyaltyFragment>(checkout) }
        // the most points the order may take (the merchant's 500, worth $5.00) is known once shown
        wait { sheet.viewModel.bestResult.value }
        sheet.binding!!.edtPoints.setText("300")
        wait { sheet.viewModel.currentScore.takeIf { it == 300 } }
        tap(sheet.binding!!.primaryButton)
        wait { if (step<LoyaltyFragment>(checkout) == null) true else null }
        assertEquals(300, session.pointsUsed)
        assertEquals(300L, session.applyPoints()) // $3.00 off the order
        // the points go with the order, which the stand-in charges without their worth, and are spent (400 held)
        val total = session.grandTotal
        assertEquals(listOf(300L, total), placeOrder(checkout, one).let { listOf(it.get("pointsUsed").asLong, it.get("amount").asLong + it.get("tipAmount").asLong) })
        assertEquals(100, ByTaps.call("v2/group-merchants/1/customers/me", token = token)["point_count"].asInt)
    }

    @Test
    fun guestGivesSpecialInstructionsAndContactDetailsFromStepOne() {
        val (checkout, one) = checkout(launch())
        val session = CheckoutSession.getInstance(app)
        // the merchant takes instructions: their row shows
        tap(wait { one.binding.ninthSection.takeIf { it.isShown } })
        val sheet = wait { step<SpecialInstructionFragment>(checkout) }
        sheet.requireView().findViewById<TextView>(R.id.edt_instructions).text = "Ring twice"
        tap(sheet.requireView().findViewById(R.id.confirm_button))
        wait { if (step<SpecialInstructionFragment>(checkout) == null) true else null }
        assertEquals("Ring twice", session.specialInstructionsText)
        // the guest's contact details: a bad phone is refused, good details are kept for the order
        val b = contactForm(checkout, one, "Ada", "Lovelace", "ada@braronia.example", "x1").binding
        tap(b.primaryButton)
        wait { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()?.takeIf { it == app.getString(R.string.phone_invalid) } }
        assertNull(session.user)
        tap(dialogButton(DialogInterface.BUTTON_POSITIVE))
        b.edtPhone.setText("+1 555 555 0142")
        tap(b.primaryButton)
        val guest = wait { session.user }
        assertEquals(listOf("Ada", "Lovelace", "ada@braronia.example", "+1 555 555 0142"), listOf(guest.firstName, guest.lastName, guest.email, guest.phone))
        // back on step one (the device's back key), the instructions go with the guest's order
        checkout.onBackPressedDispatcher.onBackPressed()
        assertEquals("Ring twice", placeOrder(checkout, one).get("specialInstructions").asString)
    }

    @Test
    fun signedInCouponIsCheckedWithTheServerAndApplied() {
        val (checkout, one) = checkout(launch("demo@braronia.example"))
        val session = CheckoutSession.getInstance(app)
        tap(one.binding.toggleSet.container)
        val sheet = wait { step<CouponsFragment>(checkout) }
        val list = sheet.getRootView().findViewById<RecyclerView>(R.id.swipe_refresh_layout)
        val coupons = list.adapter as CouponListAdapter
        wait { coupons.itemCount.takeIf { it == 3 } }
        fun pick(code: String) =
            tap(wait { list.findViewHolderForAdapterPosition(coupons.coupons.indexOfFirst { it.code == code }) }.itemView.findViewById(R.id.action_button))
        // the server no longer takes the expired code: refused with the app's words, nothing applied
        pick("OLD2020")
        wait { sheet.snackbar?.view?.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()?.takeIf { it == app.getString(R.string.coupon_check_error) } }
        assertNull(session.coupon)
        pick("FIVEOFF")
        wait { if (step<CouponsFragment>(checkout) == null) true else null }
        assertEquals("FIVEOFF", session.coupon!!.code)
        assertEquals(500L, session.getCouponDiscount())
    }

    @Test
    fun guestSignsUpFromTheContactForm() {
        val (checkout, one) = checkout(launch())
        val b = contactForm(checkout, one, "Ana", "Diaz", "ana@braronia.example", "+16502530000").binding
        tap(b.checkBox as View)
        tap(b.primaryButton)
        // the details go on to the sign-up form (the User handed on as a navigation argument)
        val signUp = wait { step<ObreNexFragment>(checkout) }.binding!!
        assertEquals(listOf("Ana Diaz", "ana@braronia.example", "+16502530000"), listOf(signUp.edtName, signUp.edtEmail, signUp.edtPhone).map { it.text.toString() })
        tap(signUp.edtBirthDate)
        val picker = ShadowDialog.getShownDialogs().filterIsInstance<DatePickerDialog>().last()
        picker.datePicker.updateDate(1990, 0, 2)
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE))
        signUp.edtPassword.setText("secret99")
        signUp.edtPasswordConfirm.setText("secret99")
        tap(signUp.btnSignUp)
        val user = wait { runBlocking { AccountRepository(app).getCurrentUser() } }
        assertEquals(listOf("ana@braronia.example", "Ana", "Diaz"), listOf(user.email, user.firstName, user.lastName))
    }
}
