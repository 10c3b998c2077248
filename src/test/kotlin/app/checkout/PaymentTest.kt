/*
 * Drives CardInfoActivity end to end under Robolectric. start() points BackendHost at a fresh
 * StubBackend and puts a PKCS#12 keystore and its password into Firebase storage and the Firebase
 * database; stop() shuts the server down and clears the property. The test then fetches the
 * checkout settings over HTTP from that host into CheckoutSession, signs in and sets a location
 * through AppRepository, and fills in and submits the card form. waitFor polls until the activity
 * finishes, and the test then reads the card and payment that the session holds.
 */
package app.checkout

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import app.repository.AppRepository
import com.braronia.app.core.models.ApiLocation
import kotlinx.coroutines.runBlocking
import app.api.BackendHost
import app.checkout3.CheckoutSession
import com.braintreepayments.cardform.view.CardForm
import com.braronia.app.R
import com.braronia.app.checkout.cardInfo.CardInfoActivity
import com.braronia.app.core.models.CheckoutSettings
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.storage.FirebaseStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubBackend
import java.io.ByteArrayOutputStream
import java.security.KeyStore

/** Choosing how to pay against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PaymentTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun start() {
        // StubBackend.start returns the address that later steps read back from this property,
        // including the HTTP call made in the test.
        System.setProperty(BackendHost.PROPERTY, StubBackend.start())
        // The card uploads' client certificate and its password, as the Firebase stand-ins hold them.
        val p12 = ByteArrayOutputStream().also { KeyStore.getInstance("pkcs12").apply { load(null, null) }.store(it, "cert-pass".toCharArray()) }
        FirebaseStorage.getInstance().reference.child("clientCert.p12").putBytes(p12.toByteArray())
        FirebaseDatabase.getInstance().reference.child("clouflareCertif").child("password").setValue("cert-pass")
    }

    @After fun stop() {
        StubBackend.stop()
        // Cleared after the server stops, so a later test does not find the address of a stopped
        // server.
        System.clearProperty(BackendHost.PROPERTY)
    }

    /**
     * Runs up to 200 rounds, each draining the main looper and sleeping 25 ms, about 5 seconds in
     * all. It returns as soon as done holds; otherwise the final assert fails the test on timeout.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(200) { if (done()) return; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        assertTrue(done())
    }

    @Test
    fun newCardInTheFormBecomesThePayment() {
        // The menu's checkout settings as served, which checkout holds when it opens the card screen.
        CheckoutSession.getInstance(app).checkoutSettings = Gson().fromJson(OkHttpClient().newCall(Request.Builder()
            .url(System.getProperty(BackendHost.PROPERTY) + "v2/public/menus/menu-main/checkout-settings").build()).execute().use { it.body!!.string() },
            CheckoutSettings::class.java)
        // A signed-in customer at the store's location: the card goes to customers/tokenize-card for its merchant.
        runBlocking {
            AppRepository(app).run {
                fetchGroupSettings(); loginWithCredentials("demo@braronia.example", "secret12")
                // Only uuid and merchantPubKey are set; the saved card is later expected to carry
                // this merchantPubKey.
                setCurrentLocation(ApiLocation().apply { uuid = "loc-downtown"; merchantPubKey = "pk-downtown" })
            }
        }
        // extra_is_save_card is passed as true, which is the case where the test expects the save
        // checkbox to be visible.
        val activity = Robolectric.buildActivity(CardInfoActivity::class.java,
            Intent(app, CardInfoActivity::class.java).putExtra("extra_is_save_card", true)).setup().get()
        val form = activity.findViewById<CardForm>(R.id.card_form)
        val save = activity.findViewById<CheckBox>(R.id.cbx_save_card)
        assertEquals(View.VISIBLE, save.visibility) // saving allowed, not forced: the customer chooses
        save.isChecked = true
        // The last four digits of this number, 1111, are what card.last4 is checked against.
        form.cardEditText.setText("4111111111111111")
        form.expirationDateEditText.setText("1230")
        form.cvvEditText.setText("123")
        form.postalCodeEditText.setText("10001")
        activity.findViewById<Button>(R.id.submit_button).performClick()
        // Submitting finishes asynchronously, so the test waits for the activity to be finishing
        // before it reads the session.
        waitFor { activity.isFinishing }
        val card = CheckoutSession.getInstance(app).cardInfo!!
        assertEquals("1111", card.last4)
        assertTrue(CheckoutSession.getInstance(app).selectedPayment!!.isCardPayment)
        assertEquals("pk-downtown", card.merchantPubKey) // kept among the customer's cards there
    }
}
