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
import app.Started
import app.api.BackendHost
import app.cart.CartStore
import app.cart.OrderDetailFragment
import app.cart.ui.CartFragment
import app.checkout3.CheckoutSession
import app.models.CartItem
import app.order.OrdersFragment
import app.resource.Success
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
import com.braronia.app.splash.SplashActivity
import com.braintreepayments.cardform.view.CardForm
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.storage.FirebaseStorage
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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
 * Checkout by taps (issue 18): from the launcher through the cart page's checkout button to step one, the
 * payment, the phone's code, the summary and the placed order, against the backend stand-in. The cart holds
 * two burgers when the app starts; a customer is signed in (and their phone, card or address kept) at the
 * stand-in before it.
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutFlowTest {
    private val app = RuntimeEnvironment.getApplication()
    private val session get() = CheckoutSession.getInstance(app)
    private val demo = "demo@braronia.example"
    private val phone = "+15555550100"
    private val zone = TimeZone.getDefault()
    private lateinit var checkoutIntent: Intent

    @Before fun start() {
        Started.backend(app)
        // The card uploads' client certificate and its password, as the backend's Firebase holds them.
        val p12 = ByteArrayOutputStream().also { KeyStore.getInstance("pkcs12").apply { load(null, null) }.store(it, "cert-pass".toCharArray()) }
        FirebaseStorage.getInstance().reference.child("clientCert.p12").putBytes(p12.toByteArray())
        FirebaseDatabase.getInstance().reference.child("clouflareCertif").child("password").setValue("cert-pass")
        CartStore.getInstance(app).save(listOf(CartItem("it-burger", "Classic burger", price = 10.99, quantity = 2)))
    }

    @After fun stop() {
        Started.destroyAll()
        CartStore.getInstance(app).clear()
        runBlocking(Dispatchers.IO) { AccountRepository(app).database.clearAllTables() }
        Started.stop()
        TimeZone.setDefault(zone)
    }

    // ---- the stand-in, before the app starts

    private fun call(path: String, body: String?, token: String? = null): JsonObject {
        val request = Request.Builder().url(System.getProperty(BackendHost.PROPERTY) + "moo-clover/v2/" + path)
            .apply { token?.let { header("Authorization", "Bearer $it") } }
            .apply { if (body != null) post(body.toRequestBody("application/json".toMediaType())) }.build()
        return OkHttpClient().newCall(request).execute().use { JsonParser.parseString(it.body!!.string()).let { j -> if (j.isJsonObject) j.asJsonObject else JsonObject() } }
    }

    /** The demo customer's token at the stand-in; with [verified] their phone is confirmed there first. */
    private fun demoToken(verified: Boolean = false): String {
        val token = call("customers/login", """{"email":"$demo","password":"secret12"}""").get("token").asString
        if (verified) {
            call("customers/phone/verify", """{"phone":"$phone"}""", token)
            call("customers/phone/check_otp", """{"phone":"$phone","code":"${StubBackend.code(phone)}"}""", token)
        }
        return token
    }

    private fun saveCard(token: String, number: String) = call("customers/tokenize-card",
        """{"merchantPubKey":"pk-downtown","card":{"name":"Dana Demo","number":"$number","expMonth":"12","expYear":"2030","zip":"10001"}}""", token)

    // ---- taps

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(15)
    }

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
        check(v.performClick()) { "$what has no tap" }
        repeat(5) { idle() }
    }

    private fun texts(v: View?): List<String> = when {
        v == null || !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun dialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** Everything on screen: the activity, its dialogs and sheets, and the latest toast. */
    private fun screen(a: Activity) = texts(a.window.decorView) + dialogs().flatMap { texts(it.window?.decorView) } +
        listOfNotNull(ShadowToast.getTextOfLatestToast())

    private fun pressDialog(which: Int) = tap((dialogs().last() as AlertDialog).getButton(which), "dialog button $which")

    private fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0); list.layout(0, 0, 1080, 2400)
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
    }

    // ---- the way to checkout

    /** The launcher (signed in at the stand-in when [signedIn]), then the main screen it opens. */
    private fun main(signedIn: Boolean): MainActivity {
        if (signedIn) check(runBlocking { AccountRepository(app).loginWithCredentials(demo, "secret12") } is Success)
        val splash = Started.build(SplashActivity::class.java).setup().get()
        val go = splash.findViewById<View>(R.id.action_button)
        val intent = wait("the main screen") {
            shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name }
                ?: null.also { if (go.isShown && go.isEnabled) go.performClick() }
        }
        return Started.build(MainActivity::class.java, intent).setup().get()
    }

    private fun bottomItem(main: MainActivity, id: Int) =
        tap(wait("bottom item") { main.findViewById<BottomNavigationView>(R.id.bottom_navigation).findViewById<View>(id) }, "bottom item")

    /** The cart page's checkout button: the checkout it starts (request 11). */
    private fun checkout(main: MainActivity): CheckoutActivity {
        bottomItem(main, R.id.nav_cart)
        val page = wait("the cart page") { main.supportFragmentManager.fragments.filterIsInstance<CartFragment>().firstOrNull { it.isResumed && it.itemAdapter.itemCount > 0 } }
        tap(page.binding!!.insertLocationAdapter as View, "the cart's checkout button")
        val started = wait("the checkout") { shadowOf(main).nextStartedActivityForResult?.takeIf { it.requestCode == 11 } }
        checkoutIntent = started.intent
        return Started.build(CheckoutActivity::class.java, started.intent).setup().get()
    }

    private fun fragments(co: CheckoutActivity) =
        (co.supportFragmentManager.findFragmentById(R.id.checkout_nav_host) as NavHostFragment).childFragmentManager.fragments

    /** The step on top: the last fragment of the checkout's graph that is shown. */
    private fun shown(co: CheckoutActivity): Fragment? = fragments(co).lastOrNull { it.isAdded && !it.isRemoving }

    private inline fun <reified T : Fragment> step(co: CheckoutActivity): T = wait("${T::class.simpleName}") { shown(co) as? T }

    private fun stepOne(co: CheckoutActivity): StepOneFragment = wait("step one") { (shown(co) as? StepOneFragment)?.takeIf { it.isResumed } }

    private fun orderType(co: CheckoutActivity, label: String) =
        tap(wait(label) { rows(stepOne(co).binding.listView).firstOrNull { (it as TextView).text == label } }, label)

    /** The payment row's list, and the method with [label] tapped there. */
    private fun pay(co: CheckoutActivity, label: String) {
        tap(stepOne(co).binding.layoutPayMethod, "the payment row")
        val list = step<PaymentMethodsFragment>(co).requireView().findViewById<ViewGroup>(R.id.payment_methods)
        tap(wait(label) { (0 until list.childCount).map { list.getChildAt(it) as TextView }.firstOrNull { it.text == label } }, label)
    }

    private fun payRow(co: CheckoutActivity) = stepOne(co).binding.bodyText.text.toString()

    /** A new card typed in the card form and sent: it is the payment step one shows. */
    private fun newCard(co: CheckoutActivity, sheet: CheckoutCardInfoFragment) {
        repeat(5) { idle() }
        val form = sheet.requireView().findViewById<CardForm>(R.id.card_form)
        form.cardEditText.setText("5555555555554444"); form.expirationDateEditText.setText("1230"); form.cvvEditText.setText("123")
        form.postalCodeEditText.setText("10001")
        tap(sheet.binding!!.submitButton, "submit the card")
        wait("the new card paying") { payRow(co).takeIf { it.endsWith("•••• 4444") } }
    }

    // ---- jobs

    /** 7.3: a guest's delivery address, typed at checkout and confirmed on the map, is the order's and stays on the device. */
    @Test fun guestDeliveryAddressIsKept() {
        val co = checkout(main(signedIn = false))
        orderType(co, "Delivery")
        shadowOf(location.geocoder(app)).setFromLocation(listOf(android.location.Address(Locale.US).apply {
            subThoroughfare = "1"; thoroughfare = "First Street"; locality = "New York"; adminArea = "NY"; postalCode = "10007"; latitude = 40.7131; longitude = -74.0071 }))
        tap(stepOne(co).binding.secondSection, "the address section")
        val asked = wait("the addresses screen") { shadowOf(co).nextStartedActivityForResult }
        val addresses = Started.build(AddressesActivity::class.java, asked.intent).setup().get()
        val form = wait("the new address form") { addresses.findViewById<EditText>(R.id.et_address)?.takeIf { it.isShown } }.rootView
        listOf(R.id.et_address to "1 first st", R.id.et_city to "new york", R.id.et_state to "NY", R.id.et_zip to "10007")
            .forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        tap(form.findViewById(R.id.button), "save")
        // the map screen offers the address as found; confirmed, it is saved
        wait("the address confirmed") { addresses.isFinishing.takeIf { it } ?: null.also { if (dialogs().isNotEmpty()) pressDialog(DialogInterface.BUTTON_POSITIVE) } }
        shadowOf(co).receiveResult(asked.intent, shadowOf(addresses).resultCode, shadowOf(addresses).resultIntent)
        wait("the address on step one") { stepOne(co).binding.firstValue.takeIf { it.isShown && it.text.startsWith("1 First Street") } }
        assertEquals("1 First Street", session.address!!.address)
        val kept = runBlocking(Dispatchers.IO) { AccountRepository(app).database.openHelper.readableDatabase
            .query("SELECT address, is_default FROM addresses WHERE user_uuid IS NULL").use { c -> c.moveToFirst() && c.getString(0) == "1 First Street" && c.getInt(1) == 1 } }
        assertTrue("the guest's address is kept on the device as its default", kept)
    }

    /**
     * 7.3 signed in: the customer and the cash default at location shown; Continue refused, then offered again;
     * a delivery time the stand-in refuses leads from the addresses screen's dialog to the ordering-time sheet,
     * and the time chosen there is the order's, shown as its day and time.
     */
    @Test fun signedInStepOneAndTheOrderingTime() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York")) // the phone is where the location is
        val token = demoToken()
        call("customers/addresses", """{"address":"1 First Street","city":"New York","state":"NY","zipCode":"10007","lat":"40.7130","lng":"-74.0070"}""", token)
        val co = checkout(main(signedIn = true))
        val one = stepOne(co)
        wait("the customer") { one.binding.noteText.takeIf { it.isShown && it.text == phone } }
        wait("the cash default") { payRow(co).takeIf { it == "Pay at Location" } }
        tap(one.binding.secondaryButton, "Continue")
        wait("the refusal") { screen(co).firstOrNull { it == app.getString(R.string.phone_verification_required) } }
        wait("Continue offered again") { one.binding.secondaryButton.takeIf { it.isEnabled } }

        orderType(co, "Delivery")
        tap(wait("the address section") { one.binding.secondSection.takeIf { it.isShown } }, "the address section")
        val asked = wait("the addresses screen") { shadowOf(co).nextStartedActivityForResult }
        val addresses = Started.build(AddressesActivity::class.java, asked.intent).setup().get()
        val list = wait("the saved addresses") { addresses.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { it.isShown && rows(it).isNotEmpty() } }
        StubBackend.closedNow = true // no delivery as soon as possible just now
        tap(rows(list).first(), "the saved address")
        wait("the delivery-time refusal") { screen(addresses).firstOrNull { it.startsWith("We do not deliver at that time") } }
        pressDialog(DialogInterface.BUTTON_POSITIVE)
        val host = addresses.supportFragmentManager.findFragmentById(R.id.addresses_nav_host) as NavHostFragment
        val sheet = wait("the ordering-time sheet") { host.childFragmentManager.fragments.filterIsInstance<OrderingTimeFragment>().firstOrNull { it.binding != null && it.daysAdapter.itemCount > 1 } }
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

    /** 7.7: from the payment row's list: a saved card, cash, and a new card typed in the card form. */
    @Test fun paymentMethodsListCashSavedAndNewCards() {
        saveCard(demoToken(verified = true), "4111111111111111")
        val co = checkout(main(signedIn = true))
        orderType(co, "Pickup")
        pay(co, "Credit Card")
        val cards = step<CheckoutCardsFragment>(co)
        tap(wait("the saved card") { rows(cards.binding!!.recycler).firstOrNull { (it as TextView).text.endsWith("1111") } }, "the saved card")
        wait("the saved card paying") { payRow(co).takeIf { it.endsWith("•••• 1111") } }

        pay(co, "Pay at Location")
        wait("cash paying") { payRow(co).takeIf { it == "Pay at Location" } }
        assertEquals("cashPickup", session.selectedPayment!!.code)

        pay(co, "Credit Card")
        tap(step<CheckoutCardsFragment>(co).binding!!.addButton, "add a card")
        val sheet = wait("the card form") { step<CheckoutCardsFragment>(co).childFragmentManager.fragments.filterIsInstance<CheckoutCardInfoFragment>().firstOrNull { it.binding != null } }
        newCard(co, sheet)
        assertEquals("4444", session.cardInfo!!.last4)
    }

    /** 7.7 as a guest: the card row of the payment list opens the new-card form, and the card typed is the payment. */
    @Test fun guestPaysWithANewCard() {
        val co = checkout(main(signedIn = false))
        orderType(co, "Pickup")
        pay(co, "Credit Card")
        val sheet = wait("the card form") { step<PaymentMethodsFragment>(co).childFragmentManager.fragments.filterIsInstance<CheckoutCardInfoFragment>().firstOrNull { it.binding != null } }
        newCard(co, sheet)
        assertTrue(session.selectedPayment!!.isCardPayment)
    }

    /** 7.8: the demo customer's unverified phone: paying at the location asks its code; a wrong one is refused, the right one lets the order go on. */
    @Test fun phoneCodeBeforePayingAtTheLocation() {
        val co = checkout(main(signedIn = true))
        orderType(co, "Pickup")
        tap(stepOne(co).binding.secondaryButton, "Continue")
        wait("the refusal") { screen(co).firstOrNull { it == app.getString(R.string.phone_verification_required) } }
        dialogs().lastOrNull()?.let { pressDialog(DialogInterface.BUTTON_POSITIVE) }
        pay(co, "Pay at Location")
        val code = step<CheckoutOTPFragment>(co)
        val sent = wait("the code sent by SMS") { StubBackend.code(phone) }
        code.binding!!.e.setText(if (sent == "999999") "100000" else (sent.toInt() + 1).toString())
        tap(code.requireView().findViewById(R.id.btn_verify), "verify (a wrong code)")
        wait("the wrong code refused") { screen(co).firstOrNull { it == "The code is invalid." } }
        assertTrue(shown(co) is CheckoutOTPFragment)
        code.binding!!.e.setText(sent)
        tap(code.requireView().findViewById(R.id.btn_verify), "verify")
        wait("back on step one, paying at the location") { stepOne(co).takeIf { payRow(co) == "Pay at Location" } }
        tap(stepOne(co).binding.secondaryButton, "Continue")
        step<SummaryFragment>(co)
    }

    /**
     * 7.9 and 10.6: Continue leads to the summary; its tip changes the total, which is what the stand-in charges; the
     * order placed shows its confirmation, the checkout returns it, and the main screen asks for a review and lists it.
     */
    @Test fun summaryTipAndTheOrderPlaced() {
        val token = demoToken(verified = true)
        saveCard(token, "4111111111111111")
        val main = main(signedIn = true)
        val co = checkout(main)
        orderType(co, "Pickup")
        pay(co, "Credit Card")
        tap(wait("the saved card") { rows(step<CheckoutCardsFragment>(co).binding!!.recycler).firstOrNull() }, "the saved card")
        tap(stepOne(co).binding.secondaryButton, "Continue")
        val summary = step<SummaryFragment>(co)
        val tips = wait("the tips (10, 15, 20%)") { rows(summary.binding.tipsRecycler).takeIf { it.size == 3 } }
        val before = wait("the total") { summary.binding.totalAmount.text.toString().takeIf { it.isNotEmpty() } }
        val tip = (tips[1] as TextView).text.toString()
        tap(tips[1], "the 15% tip")
        val total = wait("the total with the tip") { summary.binding.totalAmount.text.toString().takeIf { it != before } }
        tap(summary.binding.btnPlaceOrder, "place the order")
        val confirmation = step<OrderDetailFragment>(co)
        val charged = call("customers/orders/last?merchantPubKey=pk-downtown", null, token)
        assertEquals(tip, CurrencyUtils.formatCurrency(charged.get("tipAmount").asLong))
        assertEquals(CurrencyUtils.formatCurrency(charged.get("amount").asLong + charged.get("tipAmount").asLong), total)
        assertEquals(total, confirmation.binding!!.buttonContainer.text.toString())
        tap(confirmation.binding!!.firstButton, "the confirmation's button")
        wait("the checkout closed") { co.isFinishing.takeIf { it } }
        val result = shadowOf(co).resultIntent
        assertEquals(charged.get("uuid").asString, result.getStringExtra("extra_order"))

        shadowOf(main).receiveResult(checkoutIntent, shadowOf(co).resultCode, result)
        wait("the review prompt") { main.supportFragmentManager.findFragmentByTag("ReviewDialog") }
        (main.supportFragmentManager.findFragmentByTag("ReviewDialog") as androidx.fragment.app.DialogFragment).dismiss()
        bottomItem(main, R.id.nav_orders)
        val orders = wait("the orders page") { main.supportFragmentManager.fragments.filterIsInstance<OrdersFragment>().firstOrNull { it.isResumed && it.orderAdapter.itemCount > 0 } }
        wait("the order listed") { rows(orders.binding!!.orderList).firstOrNull { texts(it).contains(total) } }
    }
}
