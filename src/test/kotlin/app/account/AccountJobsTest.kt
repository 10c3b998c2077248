package app.account

import android.os.Looper
import androidx.lifecycle.LiveData
import app.api.BackendHost
import app.event.Event
import app.password.PasswordViewModel
import app.password.submitPasswordChangeJob
import app.passwordreset.ForgotPasswordViewModel
import app.passwordreset.ResetFlowCoroutine
import app.passwordreset.ResetViewModel
import app.resource.Resource
import app.resource.Status
import app.resource.Success
import app.signup.SignUpCodeVerificationViewModel
import app.signup.SignUpViewModel
import app.signup.signUpFlowCoroutine
import app.user.account.DeleteViewModel
import app.user.account.DisableAccountCoroutine
import com.braronia.app.R
import com.braronia.app.core.models.User
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.AccountRepository
import stubs.StubBackend

/** The account jobs as the app's view models run them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val email = "demo@braronia.example"

    @Before fun start() {
        System.setProperty(BackendHost.PROPERTY, StubBackend.start())
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key")
            .setProjectId("test").build())
    }

    @After fun stop() {
        StubBackend.stop()
        System.clearProperty(BackendHost.PROPERTY)
    }

    /** Runs the main looper until [live] holds a value that is no longer loading. */
    private fun <T> settled(live: LiveData<T>): T {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            val v = live.value
            val r = (v as? Event<*>)?.peekContent() ?: v
            if (v != null && (r as? Resource<*>)?.status != Status.LOADING) return v
            Thread.sleep(10)
        }
        throw AssertionError("no result")
    }

    private fun repo() = AccountRepository(app)

    private fun signedIn() = repo().also { assertTrue(runBlocking { it.loginWithCredentials(email, "secret12") } is Success) }

    @Test
    fun logInWithEmailAndPassword() {
        val model = BiometricViewModel(app, repo())
        model.validateCredentials(email, "wrong-password")
        assertEquals(app.getString(R.string.error_login), settled(model.authResult)!!.message)
        model.validateCredentials(email, "secret12")
        val user = (settled(model.authResult)!!.data as Pair<*, *>).first as User
        assertEquals(email, user.email)
        assertTrue(runBlocking { repo().isUserLoggedIn() })
    }

    @Test
    fun signUpThenVerifyThePhoneByCode() {
        val model = SignUpViewModel(app, repo())
        val phone = "+16502530000"
        runBlocking { signUpFlowCoroutine(model, "Ana", "Diaz", "ana@braronia.example", phone, "1990-01-02", "secret99", "secret98") }
        assertFalse(model.state.value!!.isMatchValid)
        assertNull(model.result.value)
        runBlocking { signUpFlowCoroutine(model, "Ana", "Diaz", "ana@braronia.example", phone, "1990-01-02", "secret99", "secret99") }
        assertEquals("ana@braronia.example", model.result.value!!.data!!.email)

        val verify = SignUpCodeVerificationViewModel(phone, app, repo())
        verify.sendCode()
        assertEquals(Status.SUCCESS, settled(verify.resend).status)
        val first = StubBackend.code(phone)
        verify.sendCode()
        settled(verify.resend)
        verify.submitCode(first!!)
        assertEquals(Status.ERROR, settled(verify.event).peekContent().status)
        verify.submitCode(StubBackend.code(phone)!!)
        assertEquals("Phone verified", settled(verify.event).peekContent().data)
    }

    @Test
    fun deleteTheAccount() {
        val model = DeleteViewModel(app, signedIn())
        model.password = "secret12"
        runBlocking { DisableAccountCoroutine("12345", model).run() }
        assertEquals(app.getString(R.string.error_code_length_verify), model.status.value!!.peekContent()!!.message)
        runBlocking { DisableAccountCoroutine(email, model).run() }
        assertEquals("Your account will be deleted", settled(model.status).peekContent()!!.data)
        assertTrue(runBlocking { repo().getCurrentUser()!!.requestDeletion == true })
    }

    @Test
    fun resetForgottenPasswordThenSignedIn() {
        val forgot = ForgotPasswordViewModel(app, repo())
        forgot.submitResetCode(email)
        assertEquals(Status.SUCCESS, settled(forgot.event).peekContent().status)
        val code = StubBackend.code(email)!!
        assertTrue(runBlocking { repo().resetPassword(email, code) } is Success)

        val reset = ResetViewModel(app, repo(), email, code)
        runBlocking { reset.ResetFlowCoroutine("newpass1", "newpass1") }
        val user = settled(reset.status).peekContent().data as User?
        assertEquals(email, user?.email)
        assertTrue(runBlocking { repo().isUserLoggedIn() })
    }

    @Test
    fun changePasswordNeedsTheCurrentOne() {
        val model = PasswordViewModel(app, signedIn())
        runBlocking { model.submitPasswordChangeJob("wrong-one", "newpass1", "newpass1") }
        assertEquals("The current password is incorrect.", settled(model.changePasswordState).message)
        runBlocking { model.submitPasswordChangeJob("secret12", "newpass1", "newpass1") }
        assertEquals(Status.SUCCESS, settled(model.changePasswordState).status)
        assertTrue(runBlocking { repo().loginWithCredentials(email, "newpass1") } is Success)
    }
}
