package app.checkout

import app.Started
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.checkout3.CheckoutSession
import app.resource.Status
import app.resource.Success
import com.braronia.app.R
import com.braronia.app.checkout.code.CheckoutOTPFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.AccountRepository
import stubs.StubBackend

/** The phone's one-time code at checkout (CheckoutOTPFragment, app/checkout/otp) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CheckoutOtpTest {
    private val app = RuntimeEnvironment.getApplication()
    private val phone = "+15555550199"

    @Before fun start() {
        Started.backend(app)
    }

    @After fun stop() {
        Started.stop()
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
    fun signedInCustomerVerifiesPhoneWithSmsCodeOnTheScreen() {
        val repo = AccountRepository(app)
        assertTrue(runBlocking { repo.loginWithCredentials("demo@braronia.example", "secret12") } is Success)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = CheckoutOTPFragment().apply { arguments = bundleOf(CheckoutOTPFragment.ARG_PHONE to phone) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val vm = page.viewModel
        page.binding!!.h.performClick() // resend
        assertEquals(Status.SUCCESS, await { vm.message.value?.takeIf { it.status != Status.LOADING } }.status)
        val code = StubBackend.code(phone)!!

        val wrong = if (code == "999999") "100000" else (code.toInt() + 1).toString()
        page.binding!!.e.setText(wrong)
        page.requireView().findViewById<View>(R.id.btn_verify).performClick()
        assertEquals(Status.ERROR, await { vm.otpState.value?.peekContent()?.takeIf { it.status != Status.LOADING } }.status)
        assertNull(page.sharedViewModel().otpVerified.value)

        page.binding!!.e.setText(code)
        page.requireView().findViewById<View>(R.id.btn_verify).performClick()
        assertEquals(true, await { page.sharedViewModel().otpVerified.value }.peekContent())
        val user = await { CheckoutSession.getInstance(app).user?.takeIf { it.phoneVerified == true } }
        assertEquals(phone, user.phone)
    }
}
