package app.checkout

import android.os.Looper
import app.api.BackendHost
import app.checkout.otp.OtpViewModel
import app.checkout.otp.OtpViewModelFactory
import app.checkout3.CheckoutSession
import app.resource.Status
import app.resource.Success
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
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
import repository.AccountRepository
import stubs.StubBackend

/** The phone's one-time code at checkout (app/checkout/otp) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CheckoutOtpTest {
    private val app = RuntimeEnvironment.getApplication()
    private val phone = "+15555550199"

    @Before fun start() {
        System.setProperty(BackendHost.PROPERTY, StubBackend.start())
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key")
            .setProjectId("test").build())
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

    private fun viewModel(code: String?) = OtpViewModelFactory(app, phone, code, 0).create(OtpViewModel::class.java)

    @Test
    fun signedInCustomerVerifiesPhoneWithSmsCode() {
        val repo = AccountRepository(app)
        assertTrue(runBlocking { repo.loginWithCredentials("demo@braronia.example", "secret12") } is Success)
        val vm = viewModel(null)
        vm.resendOtp()
        assertEquals(Status.SUCCESS, await { vm.message.value?.takeIf { it.status != Status.LOADING } }.status)
        val code = StubBackend.code(phone)!!

        val wrong = if (code == "999999") "100000" else (code.toInt() + 1).toString()
        vm.verifyOtp(wrong)
        assertEquals(Status.ERROR, await { vm.otpState.value?.peekContent()?.takeIf { it.status != Status.LOADING } }.status)

        vm.verifyOtp(code)
        assertEquals(Status.SUCCESS, await { vm.otpState.value?.peekContent()?.takeIf { it.status != Status.LOADING } }.status)
        val user = await { CheckoutSession.getInstance(app).user?.takeIf { it.phoneVerified == true } }
        assertEquals(phone, user.phone)
    }
}
