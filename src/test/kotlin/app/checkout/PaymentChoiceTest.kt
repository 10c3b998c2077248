package app.checkout

import app.Started.await
import app.Started
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.BackendHost
import app.cart.CartStore
import app.checkout3.CheckoutSession
import app.models.CartItem
import app.repository.AppRepository
import app.resource.Success
import com.braronia.app.R
import com.braronia.app.checkout.CheckoutActivity
import com.braronia.app.checkout.cardInfo.CheckoutCardsFragment
import com.braronia.app.checkout.step_one.StepOneFragment
import com.braronia.app.core.models.ApiLocation
import com.braronia.app.core.models.CheckoutSettings
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Choosing the payment at checkout (issue 7, job 7): a saved card from step one's card list, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PaymentChoiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun start() {
        Started.backend(app)
        runBlocking(kotlinx.coroutines.Dispatchers.IO) { AppRepository(app).database.clearAllTables() }
    }

    @After fun stop() {
        Started.destroyAll()
        CheckoutSession.getInstance(app).apply { selectedOrderType = null; address = null; setCardInfo(null); selectedPayment = null }
        CartStore.getInstance(app).clear()
        Started.stop()
    }

    /** A signed-in customer with a saved card, a cart and the location chosen. */
    private fun signedInWithACard(): AppRepository {
        // The menu's checkout settings as served (cards and paying at the location both offered), which checkout holds.
        CheckoutSession.getInstance(app).checkoutSettings = Gson().fromJson(OkHttpClient().newCall(Request.Builder()
            .url(System.getProperty(BackendHost.PROPERTY) + "v2/public/menus/menu-main/checkout-settings").build()).execute().use { it.body!!.string() },
            CheckoutSettings::class.java)
        val repo = AppRepository(app)
        runBlocking { repo.fetchGroupSettings(); repo.loginWithCredentials("demo@braronia.example", "secret12") }
        val card = """{"merchantPubKey":"pk-downtown","card":{"name":"Demo","number":"4111111111111111","expMonth":"12","expYear":"2030","zip":"10001"}}"""
        OkHttpClient().newCall(Request.Builder().url(System.getProperty(BackendHost.PROPERTY) + "moo-clover/v2/customers/tokenize-card")
            .header("Authorization", "Bearer ${runBlocking { repo.getApiToken() }}").post(card.toRequestBody("application/json".toMediaType())).build()).execute().close()
        CartStore.getInstance(app).save(listOf(CartItem("it-burger", "Burger", price = 10.99, quantity = 2)))
        runBlocking { repo.setCurrentLocation(ApiLocation().apply { uuid = "loc-downtown" }) }
        return repo
    }

    @Test
    fun aSavedCardPickedFromStepOnesCardListBecomesThePayment() {
        signedInWithACard()
        val activity = Started.build(CheckoutActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.checkout_nav_host)!!
        val step = host.childFragmentManager.fragments.first() as StepOneFragment
        step.viewModel.page() // the step's checks passed: the payment decides what follows
        await { host.childFragmentManager.fragments.firstOrNull() is CheckoutCardsFragment }
        val list = (host.childFragmentManager.fragments.first() as CheckoutCardsFragment).requireView().findViewById<RecyclerView>(R.id.recycler)
        await { list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView as TextView
        assertTrue(row.text.endsWith("1111"))

        row.performClick()
        await { host.childFragmentManager.fragments.firstOrNull() is StepOneFragment }
        val session = CheckoutSession.getInstance(app)
        assertEquals("1111", session.cardInfo!!.last4)
        assertTrue(session.selectedPayment!!.isCardPayment)
    }

    @Test
    fun aCardPaidWithLastAtTheLocationIsStepOnesPaymentAgain() {
        val repo = signedInWithACard()
        val session = CheckoutSession.getInstance(app)
        val card = runBlocking(kotlinx.coroutines.Dispatchers.IO) { repo.getLocationCards(); repo.getCards(repo.getCurrentLocation()!!.merchantId!!) }!!.first()
        session.setCardInfo(card) // an earlier checkout paid with it
        session.clear() // and its order was placed
        assertNull(session.cardInfo)

        val activity = Started.build(CheckoutActivity::class.java).setup().get()
        val step = activity.supportFragmentManager.findFragmentById(R.id.checkout_nav_host)!!.childFragmentManager.fragments.first() as StepOneFragment
        await { session.cardInfo?.id == card.id }
        assertTrue(session.selectedPayment!!.isCardPayment)
        await { step.binding.bodyText.text.endsWith("1111") }
    }
}
