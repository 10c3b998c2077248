package app.checkout

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.Started
import app.cart.CartStore
import app.checkout3.CheckoutSession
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
 * the menu search put in the cart, the cart's checkout button; against the backend stand-in. Loyalty points,
 * special instructions and contact details, the coupon, signing up from checkout.
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutExtrasTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun start() {
        // Robolectric gives each test a new Application. Nulling these singletons' instance fields
        // stops a later test from getting one built around the previous test's Application.
        for (single in listOf(CartStore::class.java, PointsCalculator::class.java))
            single.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        Started.backend(app)
    }

    @After fun stop() {
        Started.stop()
        CartStore.getInstance(app).clear()
        // Room refuses clearAllTables on the main thread, hence the IO dispatcher.
        runBlocking(Dispatchers.IO) { AppRepository(app).database.clearAllTables() }
    }

    private fun <T> wait(read: () -> T?): T {
        // Polls for up to 30 s and returns the first non-null read. Each round lets 100 ms of
        // main-looper time pass and sleeps briefly so background threads can progress.
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // A read that throws (a view or binding not there yet) counts as not ready, not as a
            // failure.
            runCatching(read).getOrNull()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(15)
        }
    }

    /** A tap as a user makes it: on a view that is on screen and enabled. */
    private fun tap(v: View) {
        // Clicking a hidden or disabled view would pass where a user could not tap, so it fails
        // here instead.
        check(v.isShown && v.isEnabled) { "${app.resources.getResourceEntryName(v.id)} cannot be tapped" }
        v.performClick()
        // Three rounds, so that work posted by work the click posted also runs.
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
    }

    /**
     * The top showing dialog may be an AppCompat or a framework AlertDialog. They are separate
     * classes, each with its own getButton.
     */
    private fun dialogButton(which: Int): View = when (val d = ShadowDialog.getShownDialogs().last { it.isShowing }) {
        is androidx.appcompat.app.AlertDialog -> d.getButton(which)
        else -> (d as android.app.AlertDialog).getButton(which)
    }

    /** The launcher, signed in on its login screen when [signedIn]; the cart filled by taps and its checkout button: step one. */
    private fun checkout(signedIn: Boolean): Pair<CheckoutActivity, StepOneFragment> {
        val checkout = ByTaps.checkout(app, if (signedIn) ByTaps.signIn(app) else ByTaps.asGuest(app)).second
        return checkout to stepOne(checkout)
    }

    /**
     * _binding is null once the view is destroyed. Step one counts only when it is resumed and has
     * a view.
     */
    private fun stepOne(checkout: CheckoutActivity) = wait { step<StepOneFragment>(checkout)?.takeIf { it.isResumed && it._binding != null } }

    /** Step one's "Use points": the loyalty sheet, once it knows the most points the order may take. */
    private fun pointsSheet(checkout: CheckoutActivity, one: StepOneFragment): LoyaltyFragment {
        tap(one.binding.secondToggleSet.button)
        // The sheet is used only after bestResult is computed, so its numbers can be read at once.
        return wait { step<LoyaltyFragment>(checkout)?.takeIf { it.viewModel.bestResult.value != null } }
    }

    /**
     * The last added fragment with a view is the one on top. Fragments still being created, with
     * no view yet, are skipped.
     */
    private inline fun <reified T : Fragment> step(checkout: CheckoutActivity): T? =
        (checkout.supportFragmentManager.findFragmentById(R.id.checkout_nav_host) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<T>().lastOrNull { it.isAdded && it.view != null }

    /** The guest section's "Contact details": the contact form, filled with [details] (first, last, email, phone). */
    private fun contactForm(checkout: CheckoutActivity, one: StepOneFragment, vararg details: String): InfoFragment {
        tap(one.binding.guestContact)
        // The form is used only once its view model's user is set.
        val form = wait { step<InfoFragment>(checkout)?.takeIf { it.viewModel.user.isInitialized } }
        val b = form.binding
        // zip stops at the shorter list: fields beyond the given details keep what they had.
        listOf(b.edtFirstName, b.edtLastName, b.edtEmail, b.edtPhone).zip(details).forEach { (f, t) -> f.setText(t) }
        return form
    }

    /** Step one's Continue, then the summary's place-order button: the confirmation shows; the order as the stand-in took it. */
    private fun placeOrder(checkout: CheckoutActivity, one: StepOneFragment): com.google.gson.JsonObject {
        // Step one is paused while a sheet or another step covers it; Continue is tapped only
        // after it is resumed.
        wait { one.takeIf { it.isResumed } }
        tap(one.binding.secondaryButton)
        tap(wait { step<SummaryFragment>(checkout)?.binding?.btnPlaceOrder?.takeIf { it.isShown } })
        val placed = wait { step<OrderDetailFragment>(checkout)?.order }
        // single() fails unless exactly one order carries the placed id.
        return ByTaps.orders().single { it.get("uuid").asString == placed.id }
    }

    /** The points the sheet offers are the customer's balance; those redeemed go with the order and are spent. */
    @Test
    fun pointsPanelsRedeemButtonOpensTheLoyaltySheetAndThePointsGoWithTheOrder() {
        val (checkout, _) = checkout(signedIn = true)
        // the demo customer's phone verified on the checkout's code screen, so that paying at the location goes on
        ByTaps.verifyPhone(checkout)
        val one = stepOne(checkout)
        val session = CheckoutSession.getInstance(app)
        val sheet = pointsSheet(checkout, one)
        // offered: the 400 the customer holds (not the merchant's most, 500), with the sheet's words for them
        assertEquals(400, sheet.viewModel.bestResult.value!!.first)
        assertEquals(app.getString(R.string.score_submit_msg).format("400 " + PointsCalculator.getInstance(app).getUnitName()), sheet.binding!!.limitText.text.toString())
        sheet.binding!!.edtPoints.setText("300")
        wait { sheet.viewModel.currentScore.takeIf { it == 300 } }
        tap(sheet.binding!!.primaryButton)
        // Waits until the loyalty sheet has closed.
        wait { if (step<LoyaltyFragment>(checkout) == null) true else null }
        assertEquals(300, session.pointsUsed)
        // At 1 cent per point, 300 points are 300 cents, or $3.00 off.
        assertEquals(300L, session.applyPoints()) // $3.00 off the order
        // the points go with the order, which the stand-in charges without their worth, and are spent (400 held)
        val total = session.grandTotal
        assertEquals(listOf(300L, total), placeOrder(checkout, one).let { listOf(it.get("pointsUsed").asLong, it.get("amount").asLong + it.get("tipAmount").asLong) })
        // Points are spent on the server: 400 held − 300 used = 100 left.
        assertEquals(100, ByTaps.call("v2/group-merchants/1/customers/me", token = runBlocking { AccountRepository(app).getApiToken() })["point_count"].asInt)
    }

    /** 6 and 7.5 as a guest: no points on the loyalty sheet; special instructions and contact details go with the order. */
    @Test
    fun guestGivesSpecialInstructionsAndContactDetailsFromStepOne() {
        val (checkout, one) = checkout(signedIn = false)
        val session = CheckoutSession.getInstance(app)
        // a guest holds no points: the sheet applies none, and the back key leaves it so
        val points = pointsSheet(checkout, one)
        // A guest holds no points, so the most offered is 0.
        assertEquals(0, points.viewModel.bestResult.value!!.first)
        points.requireDialog().onBackPressed()
        wait { if (step<LoyaltyFragment>(checkout) == null) true else null }
        assertEquals(0, session.pointsUsed)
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
        // Refused details leave session.user unset.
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

    /** 4: a coupon the server refuses is not applied; one it takes is. */
    @Test
    fun signedInCouponIsCheckedWithTheServerAndApplied() {
        val (checkout, one) = checkout(signedIn = true)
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
        // The refusal shows the app's coupon_check_error text.
        wait { sheet.snackbar?.view?.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()?.takeIf { it == app.getString(R.string.coupon_check_error) } }
        assertNull(session.coupon)
        pick("FIVEOFF")
        wait { if (step<CouponsFragment>(checkout) == null) true else null }
        assertEquals("FIVEOFF", session.coupon!!.code)
        // 500 cents: FIVEOFF takes $5.00 off.
        assertEquals(500L, session.getCouponDiscount())
    }

    /** Account 6: a guest signs up from the checkout's contact form, their details handed on. */
    @Test
    fun guestSignsUpFromTheContactForm() {
        val (checkout, one) = checkout(signedIn = false)
        val b = contactForm(checkout, one, "Ana", "Diaz", "ana@braronia.example", "+16502530000").binding
        // Ticking the box makes the primary button lead to the sign-up form instead of only
        // keeping the details.
        tap(b.checkBox as View)
        tap(b.primaryButton)
        // the details go on to the sign-up form (the User handed on as a navigation argument)
        val signUp = wait { step<ObreNexFragment>(checkout) }.binding!!
        assertEquals(listOf("Ana Diaz", "ana@braronia.example", "+16502530000"), listOf(signUp.edtName, signUp.edtEmail, signUp.edtPhone).map { it.text.toString() })
        tap(signUp.edtBirthDate)
        val picker = ShadowDialog.getShownDialogs().filterIsInstance<DatePickerDialog>().last()
        // DatePicker months start at 0: this is 2 January 1990.
        picker.datePicker.updateDate(1990, 0, 2)
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE))
        signUp.edtPassword.setText("secret99")
        signUp.edtPasswordConfirm.setText("secret99")
        tap(signUp.btnSignUp)
        // Waits until the sign-up has stored a current user.
        val user = wait { runBlocking { AccountRepository(app).getCurrentUser() } }
        assertEquals(listOf("ana@braronia.example", "Ana", "Diaz"), listOf(user.email, user.firstName, user.lastName))
        // the form closes with no sign-in error
        wait { if (step<ObreNexFragment>(checkout) == null) true else null }
        fun texts(v: View): List<String> = (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }
            ?: listOfNotNull((v as? TextView)?.text?.toString())
        // Collects the text of every TextView under the window and checks the sign-in error is not
        // among it.
        assertEquals(false, app.getString(R.string.sorry_error_login) in texts(checkout.window.decorView))
    }
}
