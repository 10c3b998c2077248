package app.checkout

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.api.BackendHost
import app.checkout3.CheckoutSession
import com.braronia.app.R
import com.braronia.app.checkout.info.InfoFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.StubBackend

/** The guest's contact details at checkout (InfoFragment, app/verification2) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ContactDetailsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val session get() = CheckoutSession.getInstance(app)

    @Before fun start() {
        System.setProperty(BackendHost.PROPERTY, StubBackend.start())
        session.user = null
    }

    @After fun stop() {
        StubBackend.stop()
        System.clearProperty(BackendHost.PROPERTY)
    }

    private fun <T> await(read: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("no value")
    }

    @Test
    fun guestDetailsAreKeptForTheOrderAndABadPhoneIsRefused() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val form = InfoFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, form).commitNow()
        await { form.viewModel.user.isInitialized.takeIf { it } }
        val b = form.binding
        b.edtFirstName.setText("Ada")
        b.edtLastName.setText("Lovelace")
        b.edtEmail.setText("ada@braronia.example")

        b.edtPhone.setText("x1")
        b.primaryButton.performClick()
        val refusal = await { ShadowDialog.getLatestDialog() }
        assertEquals(app.getString(R.string.phone_invalid), refusal.findViewById<TextView>(android.R.id.message).text.toString())
        assertNull(session.user)

        b.edtPhone.setText("+1 555 555 0142")
        b.primaryButton.performClick()
        val guest = await { session.user }
        assertEquals("Ada", guest.firstName)
        assertEquals("Lovelace", guest.lastName)
        assertEquals("ada@braronia.example", guest.email)
        assertEquals("+1 555 555 0142", guest.phone)
    }
}
