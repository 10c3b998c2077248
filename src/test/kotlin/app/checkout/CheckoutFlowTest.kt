package app.checkout

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import android.widget.LinearLayout
import app.ByTaps
import app.Started
import app.account2.ProfileFragment
import app.cards.CardsFragment
import app.loyalty.PointsCalculator
import app.review.ReviewDialog
import com.braronia.app.checkout.info.InfoFragment
import app.cart.CartStore
import app.cart.OrderDetailFragment
import app.checkout3.CheckoutSession
import app.order.OrdersFragment
import app.util.CurrencyUtils
import com.braronia.app.R
import com.braronia.app.checkout.AddressesActivity
import com.braronia.app.checkout.CheckoutActivity
import com.braronia.app.checkout.cardInfo.CheckoutCardInfoFragment
import com.braronia.app.checkout.cardInfo.CheckoutCardsFragment
import com.braronia.app.checkout.code.CheckoutOTPFragment
import com.braronia.app.checkout.orderingtime.OrderingTimeFragment
import com.braronia.app.checkout.payment.PaymentMethodsFragment
import com.braronia.app.checkout.step_one.StepOneFragment
import com.braronia.app.checkout.summary.SummaryFragment
import com.braronia.app.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.storage.FirebaseStorage
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import repository.AccountRepository
import stubs.StubBackend
import java.io.ByteArrayOutputStream
import java.security.KeyStore
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Checkout by taps: from the launcher (signed in on its login screen, or as a guest), fries and a
 * cola found with the menu search put in the cart, the cart page's checkout button to step one, the payment (cards
 * saved by the card form, the phone's code on the checkout's code screen), the summary and the placed order, against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutFlowTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read returns the singleton as it is now, including one rebuilt after the
     * reset in start.
     */
    private val session get() = CheckoutSession.getInstance(app)
    private val demo = "demo@braronia.example"
    private val phone = "+15555550100"
    /**
     * The JVM-wide default zone is saved here, because one test changes it, and restored in stop.
     */
    private val zone = TimeZone.getDefault()
    private lateinit var checkoutIntent: Intent

    @Before fun start() {
        for (single in listOf(CartStore::class.java, PointsCalculator::class.java))
            // Robolectric gives each test a new Application. Nulling these singletons' instance
            // fields keeps them from outliving the previous test's one.
            single.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        Started.backend(app)
        // The card uploads' client certificate and its password, as the backend's Firebase holds them.
        val p12 = ByteArrayOutputStream().also { KeyStore.getInstance("pkcs12").apply { load(null, null) }.store(it, "cert-pass".toCharArray()) }
        FirebaseStorage.getInstance().reference.child("clientCert.p12").putBytes(p12.toByteArray())
        FirebaseDatabase.getInstance().reference.child("clouflareCertif").child("password").setValue("cert-pass")
    }

    @After fun stop() {
        ByTaps.stop(app)
        TimeZone.setDefault(zone)
    }

    /** The cards the stand-in keeps for the demo customer. */
    @Suppress("UNCHECKED_CAST")
    private fun keptCards(): List<JsonObject> {
        val account = (StubBackend::class.java.getDeclaredField("accounts").apply { isAccessible = true }.get(StubBackend) as Map<String, Any>)[demo]!!
        return account.javaClass.getDeclaredField("cards").apply { isAccessible = true }.get(account) as List<JsonObject>
    }

    // ---- taps

    private fun idle() {
        // Lets 100 ms of main-looper time pass. The sleep gives background threads real time,
        // which looper time does not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(15)
    }

    /**
     * Polls for up to 30 s and returns the first non-null read. A read that throws counts as not
     * ready. [what] names the wait in the timeout message.
     */
    private fun <T> wait(what: String, read: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            idle()
            runCatching(read).getOrNull()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out: $what" }
        }
    }

    /** A tap as a user makes it: on a view that is shown and enabled. */
    private fun tap(v: View, what: String) {
        check(v.isShown) { "$what is not shown" }
        check(v.isEnabled) { "$what is disabled" }
        // performClick returns false when the view has no click listener, so a tap that reaches
        // nothing fails here.
        check(v.performClick()) { "$what has no tap" }
        // Five rounds, so chains of posted work started by the click finish before the next step.
        repeat(5) { idle() }
    }

    /** Typing into a field that is shown. */
    private fun type(field: TextView, text: String) {
        check(field.isShown) { "${app.resources.getResourceEntryName(field.id)} is not shown" }
        // Setting the text fires the field's TextWatchers, as typing would.
        field.text = text
    }

    private fun texts(v: View?): List<String> = when {
        // Hidden views add nothing, so screen() holds only what a user sees.
        v == null || !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun dialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** Everything on screen: the activity, its dialogs and sheets, and the latest toast. */
    private fun screen(a: Activity) = texts(a.window.decorView) + dialogs().flatMap { texts(it.window?.decorView) } +
        listOfNotNull(ShadowToast.getTextOfLatestToast())

    /**
     * The top showing dialog, taken as an AppCompat AlertDialog; a framework dialog here fails the
     * cast.
     */
    private fun pressDialog(which: Int) = tap((dialogs().last() as AlertDialog).getButton(which), "dialog button $which")

    private fun rows(list: RecyclerView): List<View> {
        // A RecyclerView binds rows only once laid out. Measuring it and laying it out at
        // 1080×2400 makes the visible rows' holders exist. Positions still unbound are dropped by
        // mapNotNull.
        list.measure(0, 0); list.layout(0, 0, 1080, 2400)
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
    }

    // ---- the way to checkout

    /** The launcher, signed in on its login screen when [signedIn], then the main screen it opens. */
    private fun main(signedIn: Boolean): MainActivity = if (signedIn) ByTaps.signIn(app) else ByTaps.asGuest(app)

    /**
     * The bottom item's view is looked up by id inside the navigation bar and tapped once it
     * exists.
     */
    private fun bottomItem(main: MainActivity, id: Int) =
        tap(wait("bottom item") { main.findViewById<BottomNavigationView>(R.id.bottom_navigation).findViewById<View>(id) }, "bottom item")

    /** The cart filled by taps and its checkout button: the checkout it starts (request 11). */
    private fun checkout(main: MainActivity): CheckoutActivity = ByTaps.checkout(app, main).let { (intent, co) -> checkoutIntent = intent; co }

    private fun fragments(co: CheckoutActivity) =
        (co.supportFragmentManager.findFragmentById(R.id.checkout_nav_host) as NavHostFragment).childFragmentManager.fragments

    /** The step on top: the last fragment of the checkout's graph that is shown. */
    private fun shown(co: CheckoutActivity): Fragment? = fragments(co).lastOrNull { it.isAdded && !it.isRemoving }

    private inline fun <reified T : Fragment> step(co: CheckoutActivity): T = wait("${T::class.simpleName}") { shown(co) as? T }

    private fun stepOne(co: CheckoutActivity): StepOneFragment = wait("step one") { (shown(co) as? StepOneFragment)?.takeIf { it.isResumed } }

    /**
     * Order-type rows are TextViews, matched on their label.
     */
    private fun orderType(co: CheckoutActivity, label: String) =
        tap(wait(label) { rows(stepOne(co).binding.listView).firstOrNull { (it as TextView).text == label } }, label)

    private fun payRow(co: CheckoutActivity) = stepOne(co).binding.bodyText.text.toString()

    /** Step one's address section, then the addresses screen's new-address form (1 First Street), confirmed on the map: the address step one shows. */
    private fun newAddress(co: CheckoutActivity) {
        // The geocoder's shadow answers every lookup with this one address, so the typed "1 first
        // st" comes back as "1 First Street".
        shadowOf(location.geocoder(app)).setFromLocation(listOf(android.location.Address(Locale.US).apply {
            subThoroughfare = "1"; thoroughfare = "First Street"; locality = "New York"; adminArea = "NY"; postalCode = "10007"; latitude = 40.7131; longitude = -74.0071 }))
        tap(wait("the address section") { stepOne(co).binding.secondSection.takeIf { it.isShown } }, "the address section")
        // Robolectric records an activity started for a result but does not run it. It is built
        // here from the recorded intent, and its result is handed back by hand below.
        val asked = wait("the addresses screen") { shadowOf(co).nextStartedActivityForResult }
        val addresses = Started.build(AddressesActivity::class.java, asked.intent).setup().get()
        // a guest gets the form at once; a customer's list (empty yet) offers its add button
        val form = wait("the new address form") { addresses.findViewById<EditText>(R.id.et_address)?.takeIf { it.isShown }
            ?: null.also { addresses.findViewById<View>(R.id.btn_add_address)?.takeIf { it.isShown }?.let { tap(it, "add an address") } } }.rootView
        listOf(R.id.et_address to "1 first st", R.id.et_city to "new york", R.id.et_state to "NY", R.id.et_zip to "10007")
            .forEach { (id, text) -> type(form.findViewById<EditText>(id), text) }
        tap(form.findViewById(R.id.button), "save")
        // the map screen offers the address as found; confirmed, it is saved
        wait("the address confirmed") { addresses.isFinishing.takeIf { it } ?: null.also { if (dialogs().isNotEmpty()) pressDialog(DialogInterface.BUTTON_POSITIVE) } }
        shadowOf(co).receiveResult(asked.intent, shadowOf(addresses).resultCode, shadowOf(addresses).resultIntent)
        // startsWith, so the shown address may carry city and zip after the street.
        wait("the address on step one") { stepOne(co).binding.firstValue.takeIf { it.isShown && it.text.startsWith("1 First Street") } }
    }

    /**
     * A new card (…4444) typed in the card form and sent: the payment step one shows. A customer may save it, so the
     * form has no zip: the stand-in asks for one, and the form, cleared, is typed again with the billing section's address.
     */
    private fun newCard(co: CheckoutActivity, sheet: CheckoutCardInfoFragment) {
        val b = wait("the card form") { sheet.binding?.takeIf { it.cardForm.cardEditText.isShown } }
        val form = b.cardForm
        // Whether the form shows a zip field decides which path this card takes.
        val zip = form.postalCodeEditText.isShown
        fun card() {
            type(form.cardEditText, "5555555555554444"); type(form.expirationDateEditText, "1230"); type(form.cvvEditText, "123")
            if (zip) type(form.postalCodeEditText, "10001")
        }
        card()
        tap(b.submitButton, "submit the card")
        if (!zip) {
            wait("the billing section") { b.layoutBillingAddress.takeIf { it.isShown && form.cardEditText.text.isNullOrEmpty() } }
            type(b.addressField, "1 First Street"); type(b.postalCodeField, "10001")
            card()
            tap(b.submitButton, "submit the card and its billing address")
        }
        // The payment row ends with the new card's last four digits once it is in use.
        wait("the new card paying") { payRow(co).takeIf { it.endsWith("•••• 4444") } }
    }

    /** The payment row's "Credit Card": the customer's card list, whose add button opens the card form, and a new card saved there. */
    private fun saveCard(co: CheckoutActivity) {
        ByTaps.pay(co, "Credit Card")
        tap(step<CheckoutCardsFragment>(co).binding!!.addButton, "add a card")
        newCard(co, wait("the card form") { step<CheckoutCardsFragment>(co).childFragmentManager.fragments.filterIsInstance<CheckoutCardInfoFragment>().firstOrNull { it.binding != null } })
        assertEquals(listOf("4444"), keptCards().map { it.get("last4").asString })
    }

    /** Step one's Continue and the summary's place-order button: the confirmation shown. */
    private fun placeOrder(co: CheckoutActivity): OrderDetailFragment {
        tap(stepOne(co).binding.secondaryButton, "Continue")
        tap(wait("place the order") { step<SummaryFragment>(co).binding.btnPlaceOrder.takeIf { it.isShown } }, "place the order")
        return step<OrderDetailFragment>(co)
    }

    // ---- jobs

    /**
     * 7.3, 7.7 and 7.9 as a guest: the delivery address typed at checkout and confirmed on the map is kept on the device;
     * with the contact details and a new card the order goes out for delivery, the details and the area's fee with it.
     */
    @Test fun guestDeliveryAddressIsKept() {
        val co = checkout(main(signedIn = false))
        orderType(co, "Delivery")
        newAddress(co)
        assertEquals("1 First Street", session.address!!.address)
        val kept = runBlocking(Dispatchers.IO) { AccountRepository(app).database.openHelper.readableDatabase
            .query("SELECT address, is_default FROM addresses WHERE user_uuid IS NULL").use { c -> c.moveToFirst() && c.getString(0) == "1 First Street" && c.getInt(1) == 1 } }
        assertTrue("the guest's address is kept on the device as its default", kept)
        tap(stepOne(co).binding.guestContact, "Contact details")
        val info = wait("the contact form") { (shown(co) as? InfoFragment)?.takeIf { it.viewModel.user.isInitialized } }.binding
        val contact = listOf("Gus", "Guest", "gus@braronia.example", "+1 555 555 0177")
        listOf(info.edtFirstName, info.edtLastName, info.edtEmail, info.edtPhone).zip(contact).forEach { (f, t) -> type(f, t) }
        tap(info.primaryButton, "the contact form's button")
        wait("the details kept") { session.user }
        // Back from the contact form to step one.
        co.onBackPressedDispatcher.onBackPressed()
        ByTaps.pay(co, "Credit Card")
        newCard(co, wait("the card form") { step<PaymentMethodsFragment>(co).childFragmentManager.fragments.filterIsInstance<CheckoutCardInfoFragment>().firstOrNull { it.binding != null } })
        placeOrder(co)
        val order = ByTaps.orders().last()
        // The order carries the delivery type and the area's fee, 299.
        assertEquals(listOf("ot-delivery", "299"), listOf(order.get("orderType").asString, order.get("deliveryFee").asString))
        assertEquals(contact, listOf("firstName", "lastName", "email", "phone").map { order.getAsJsonObject("customer").get(it).asString })
    }

    /**
     * 7.3 signed in: the customer and the cash default at location shown; Continue refused, then offered again;
     * a delivery time the stand-in refuses leads from the addresses screen's dialog to the ordering-time sheet,
     * and the time chosen there is the order's, shown as its day and time.
     */
    @Test fun signedInStepOneAndTheOrderingTime() {
        // The sheet's days and times, and the tomorrow computed below, are read in this zone. stop
        // puts the default back.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York")) // the phone is where the location is
        val co = checkout(main(signedIn = true))
        val one = stepOne(co)
        wait("the customer") { one.binding.noteText.takeIf { it.isShown && it.text == phone } }
        wait("the cash default") { payRow(co).takeIf { it == "Pay at Location" } }
        tap(one.binding.secondaryButton, "Continue")
        // Continue is refused with phone_verification_required until the demo customer's phone is
        // verified.
        wait("the refusal") { screen(co).firstOrNull { it == app.getString(R.string.phone_verification_required) } }
        wait("Continue offered again") { one.binding.secondaryButton.takeIf { it.isEnabled } }

        orderType(co, "Delivery")
        newAddress(co)
        tap(one.binding.secondSection, "the address section")
        val asked = wait("the addresses screen") { shadowOf(co).nextStartedActivityForResult }
        val addresses = Started.build(AddressesActivity::class.java, asked.intent).setup().get()
        val list = wait("the saved addresses") { addresses.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { it.isShown && rows(it).isNotEmpty() } }
        StubBackend.closedNow = true // no delivery as soon as possible just now
        tap(rows(list).first(), "the saved address")
        wait("the delivery-time refusal") { screen(addresses).firstOrNull { it.startsWith("We do not deliver at that time") } }
        pressDialog(DialogInterface.BUTTON_POSITIVE)
        val host = addresses.supportFragmentManager.findFragmentById(R.id.addresses_nav_host) as NavHostFragment
        val sheet = wait("the ordering-time sheet") { host.childFragmentManager.fragments.filterIsInstance<OrderingTimeFragment>().firstOrNull { it.binding != null && it.daysAdapter.itemCount > 1 } }
        // Formatted in the default locale and zone, as the sheet labels its days.
        val tomorrow = SimpleDateFormat("EEE, MMM dd", Locale.getDefault()).format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }.time)
        tap(wait("tomorrow") { rows(sheet.binding!!.firstGuideRecycler).firstOrNull { texts(it).contains(tomorrow) } }, "tomorrow")
        tap(wait("five o'clock") { rows(sheet.binding!!.secondGuideRecycler).firstOrNull { texts(it).contains("05:00PM") } }, "05:00PM")
        tap(sheet.binding!!.actionButton, "the sheet's button")
        // the same address again, at the time chosen: the stand-in delivers then
        tap(rows(list).first(), "the saved address")
        wait("the address chosen") { addresses.isFinishing.takeIf { it } }
        shadowOf(co).receiveResult(asked.intent, shadowOf(addresses).resultCode, shadowOf(addresses).resultIntent)
        wait("the ordering time on step one") { one.binding.extraText.takeIf { it.isShown && it.text == tomorrow } }
        assertEquals("05:00PM", one.binding.fourthLabel.text.toString())
        assertEquals("1 First Street", session.address!!.address)
    }

    /** From the payment row's list: a new card typed in the card form and saved, cash (after the phone's code), and the saved card. */
    @Test fun paymentMethodsListCashSavedAndNewCards() {
        val co = checkout(main(signedIn = true))
        orderType(co, "Pickup")
        saveCard(co)
        ByTaps.verifyPhone(co)
        assertEquals("cashPickup", session.selectedPayment!!.code)
        ByTaps.pay(co, "Credit Card")
        tap(wait("the saved card") { rows(step<CheckoutCardsFragment>(co).binding!!.recycler).firstOrNull { (it as TextView).text.endsWith("4444") } }, "the saved card")
        wait("the saved card paying") { payRow(co).takeIf { it.endsWith("•••• 4444") } }
        assertEquals("4444", session.cardInfo!!.last4)
    }

    /** The demo customer's unverified phone: paying at the location asks its code; a wrong one is refused, the right one lets the order go on. */
    @Test fun phoneCodeBeforePayingAtTheLocation() {
        val co = checkout(main(signedIn = true))
        orderType(co, "Pickup")
        tap(stepOne(co).binding.secondaryButton, "Continue")
        wait("the refusal") { screen(co).firstOrNull { it == app.getString(R.string.phone_verification_required) } }
        // A refusal dialog may still be open. It is dismissed before the code screen is used.
        dialogs().lastOrNull()?.let { pressDialog(DialogInterface.BUTTON_POSITIVE) }
        ByTaps.verifyPhone(co) { code ->
            val sent = wait("the code sent by SMS") { StubBackend.code(phone) }
            // The wrong code is the sent one + 1, so it never matches. For 999999 that would be
            // seven digits, so 100000 is used instead.
            type(code.binding!!.e, if (sent == "999999") "100000" else (sent.toInt() + 1).toString())
            tap(code.requireView().findViewById(R.id.btn_verify), "verify (a wrong code)")
            wait("the wrong code refused") { screen(co).firstOrNull { it == "The code is invalid." } }
            assertTrue(shown(co) is CheckoutOTPFragment)
        }
        tap(stepOne(co).binding.secondaryButton, "Continue")
        step<SummaryFragment>(co)
    }

    /**
     * With the phone verified and a card saved by the card form, Continue leads to the summary; its
     * tip changes the total, which is what the stand-in charges; the order placed shows its confirmation, the checkout
     * returns it, and the main screen asks for a review (a good one sent) and lists the order. The card is then on the
     * account page's saved cards, and deleted there.
     */
    @Test fun summaryTipAndTheOrderPlaced() {
        val main = main(signedIn = true)
        val co = checkout(main)
        orderType(co, "Pickup")
        ByTaps.verifyPhone(co)
        saveCard(co)
        tap(stepOne(co).binding.secondaryButton, "Continue")
        val summary = step<SummaryFragment>(co)
        // Three tip choices are listed; rows are read only once all three are bound.
        val tips = wait("the tips (10, 15, 20%)") { rows(summary.binding.tipsRecycler).takeIf { it.size == 3 } }
        val before = wait("the total") { summary.binding.totalAmount.text.toString().takeIf { it.isNotEmpty() } }
        val tip = (tips[1] as TextView).text.toString()
        tap(tips[1], "the 15% tip")
        val total = wait("the total with the tip") { summary.binding.totalAmount.text.toString().takeIf { it != before } }
        tap(summary.binding.btnPlaceOrder, "place the order")
        val confirmation = step<OrderDetailFragment>(co)
        val charged = ByTaps.orders().last()
        assertEquals(tip, CurrencyUtils.formatCurrency(charged.get("tipAmount").asLong))
        assertEquals(CurrencyUtils.formatCurrency(charged.get("amount").asLong + charged.get("tipAmount").asLong), total)
        assertEquals(total, confirmation.binding!!.buttonContainer.text.toString())
        tap(confirmation.binding!!.firstButton, "the confirmation's button")
        wait("the checkout closed") { co.isFinishing.takeIf { it } }
        val result = shadowOf(co).resultIntent
        // The checkout returns the placed order's uuid as extra_order.
        assertEquals(charged.get("uuid").asString, result.getStringExtra("extra_order"))

        // Robolectric does not deliver activity results by itself, so the checkout's result is
        // handed to the main screen here.
        shadowOf(main).receiveResult(checkoutIntent, shadowOf(co).resultCode, result)
        val review = wait("the review prompt") { (main.supportFragmentManager.findFragmentByTag("ReviewDialog") as? ReviewDialog)?.binding }
        assertEquals(listOf(R.string.review_title, R.string.review_message, R.string.review_positive, R.string.review_negative).map(app::getString),
            listOf(R.id.tv_title, R.id.tv_message, R.id.btn_review_positive, R.id.btn_review_negative).map { review.b.findViewById<TextView>(it).text.toString() })
        tap(review.f, "the review's positive button")
        wait("the review sent and the prompt closed") { StubBackend.reviews.singleOrNull()?.takeIf { main.supportFragmentManager.findFragmentByTag("ReviewDialog") == null } }
        assertEquals("good", StubBackend.reviews.single().get("type").asString)
        bottomItem(main, R.id.nav_orders)
        val orders = wait("the orders page") { main.supportFragmentManager.fragments.filterIsInstance<OrdersFragment>().firstOrNull { it.isResumed && it.orderAdapter.itemCount > 0 } }
        wait("the order listed") { rows(orders.binding!!.orderList).firstOrNull { texts(it).contains(total) } }

        bottomItem(main, MainActivity.PROFILE_ITEM)
        val page = wait("the account page") { main.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().firstOrNull { it.binding?.root?.isShown == true } }
        tap(page.binding!!.cardsButton, "Saved cards")
        // The saved-cards page's view is a LinearLayout with one child per card.
        val cards = wait("the saved card listed") { (main.supportFragmentManager.fragments.firstOrNull { it is CardsFragment }?.view as? LinearLayout)?.takeIf { it.childCount == 1 } }
        assertTrue(cards.getChildAt(0).findViewById<TextView>(R.id.tv_card_number).text.endsWith("4444"))
        tap(cards.getChildAt(0).findViewById(R.id.btn_delete_card), "delete the card")
        wait("the card deleted") { (cards.childCount == 0 && keptCards().isEmpty()).takeIf { it } }
    }
}
