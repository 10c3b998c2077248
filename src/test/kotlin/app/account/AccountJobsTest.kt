package app.account

import app.Started

import android.app.Activity
import android.content.DialogInterface
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.braronia.app.user.login.LoginActivity
import com.braronia.app.user.login.AccountsFragment
import com.braronia.app.user.delete.DeleteAccountActivity
import com.google.android.material.textfield.TextInputLayout
import com.braronia.app.checkout.obrenex.ObreNexFragment
import androidx.navigation.fragment.NavHostFragment
import android.os.Bundle
import androidx.lifecycle.LiveData
import app.event.Event
import app.password.ChangePasswordFragment
import app.password.PasswordViewModel
import app.password.submitPasswordChangeJob
import app.resource.Resource
import app.resource.Status
import app.resource.Success
import android.graphics.Bitmap
import app.dialog.CouponViewModel
import stubs.AndroidKeyStoreStandIn
import android.preference.PreferenceManager
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import app.checkout.otp.OtpViewModel
import app.settings.NightModeFragment
import app.signup.SignUpViewModel
import app.signup.signUpFlowCoroutine
import app.user.account.DeleteViewModel
import app.user.account.DisableAccountCoroutine
import com.braronia.app.R
import kotlinx.coroutines.Dispatchers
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
        // The database outlives a test in this sandbox, while the stand-in makes new accounts each time.
        runBlocking(Dispatchers.IO) { repo().database.clearAllTables() }
        Started.backend(app)
    }

    @After fun stop() {
        Started.stop()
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
    fun logInWithAWrongPasswordIsRefused() {
        val model = BiometricViewModel(app, repo())
        model.validateCredentials(email, "wrong-password")
        assertEquals(app.getString(R.string.error_login), settled(model.authResult)!!.message)
        assertFalse(runBlocking { repo().isUserLoggedIn() })
    }

    @Test
    fun logInOnTheLoginScreen() {
        val activity = Started.build(LoginActivity::class.java, LoginActivity.createIntent(app, true)).setup().get()
        activity.findViewById<View>(R.id.btn_login).performClick() // an empty email is refused on the field
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.invalid_email_biometric), activity.findViewById<TextInputLayout>(R.id.layout_input_email).error)
        activity.findViewById<TextView>(R.id.state_holder).text = email
        activity.findViewById<TextView>(R.id.edt_password).text = "secret12"
        activity.findViewById<View>(R.id.btn_login).performClick()
        repeat(400) { if (!activity.isFinishing) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(email, runBlocking { repo().getCurrentUser() }?.email)
    }

    @Test
    fun pickASavedAccountFromTheList() {
        val user = runBlocking { signedIn().getCurrentUser() }!!
        val activity = Started.build(AppCompatActivity::class.java).setup().get()
        val fragment = AccountsFragment()
        fragment.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        val list = fragment.recyclerView!!
        repeat(100) { if (fragment.adapter.itemCount == 0) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 1000)
        val row = list.getChildAt(0)
        assertEquals(user.displayName(), row.findViewById<TextView>(R.id.listAccountName).text.toString())
        row.findViewById<View>(R.id.addon_account).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(fragment.isAdded)
    }

    @Test
    fun turnOnTheFingerprintAtLoginThenLogInWithItAndTurnItOff() {
        AndroidKeyStoreStandIn.install()
        // A device with an enrolled fingerprint.
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).setCanAuthenticate(true)
        shadowOf(app.packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, true)
        // A password login of an account new to the device offers the fingerprint; yes stores the login.
        val first = Started.build(LoginActivity::class.java, LoginActivity.createIntent(app, true)).setup().get()
        first.findViewById<TextView>(R.id.state_holder).text = email
        first.findViewById<TextView>(R.id.edt_password).text = "secret12"
        first.findViewById<View>(R.id.btn_login).performClick()
        fun offer() = ShadowDialog.getShownDialogs().filterIsInstance<androidx.appcompat.app.AlertDialog>().lastOrNull()
        await { offer() != null }
        offer()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await { first.isFinishing }
        assertTrue(runBlocking { repo().getCurrentUser()!!.useBiometric })

        // The login screen offers the user's fingerprint; the stored login is decrypted by the key
        // store's key once the prompt lets the user in.
        val activity = Started.build(LoginActivity::class.java, LoginActivity.createIntent(app, true)).setup().get()
        repeat(400) { if (activity.findViewById<View>(R.id.btn_use_biometric).visibility != View.VISIBLE) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layout_default_login).visibility)
        activity.findViewById<View>(R.id.btn_use_biometric).performClick()
        repeat(400) { if (!activity.isFinishing) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        runBlocking { BiometricDisabler(BiometricViewModel(app, repo()), email).invoke(this) }
        assertFalse(runBlocking { repo().getCurrentUser()!!.useBiometric })
    }

    @Test
    fun showTheLoyaltyQrCode() {
        val model = CouponViewModel(app, signedIn())
        model.loadCoupon()
        val qr = settled(model.state).data as Bitmap
        val uuid = runBlocking { repo().getUserUuid()!! }
        assertEquals(StubBackend.code(uuid), (model.message.value as Success).data)
        assertEquals(512, qr.width)
        model.countDownTimer!!.cancel()
    }

    @Test
    fun signUpWithAMismatchedConfirmationIsRefused() {
        val model = SignUpViewModel(app, repo())
        val phone = "+16502530000"
        runBlocking { signUpFlowCoroutine(model, "Ana", "Diaz", "ana@braronia.example", phone, "1990-01-02", "secret99", "secret98") }
        assertFalse(model.state.value!!.isMatchValid)
        assertNull(model.result.value)
    }

    @Test
    fun signUpOnTheSignUpScreenThenVerifyThePhone() {
        val activity = Started.build(LoginActivity::class.java, LoginActivity.createIntent(app, true)).setup().get()
        val nav = (activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController
        activity.findViewById<View>(R.id.btn_open_sign_up).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val phone = "+16502530000"
        listOf(R.id.edt_first_name to "Ana", R.id.edt_last_name to "Diaz", R.id.edt_email to "ana@braronia.example", R.id.edt_phone to phone,
            R.id.edt_birth_date to "1990-01-02", R.id.edt_password to "secret99", R.id.edt_confirm_password to "secret99")
            .forEach { (id, text) -> activity.findViewById<TextView>(id).text = text }
        activity.findViewById<View>(R.id.btn_sign_up).performClick()
        // Registered: a code goes to the phone and its screen opens.
        await { nav.currentDestination?.id == R.id.signUpVerification }
        assertEquals("ana@braronia.example", runBlocking { repo().getCurrentUser() }?.email)
        val first = StubBackend.code(phone)!!
        activity.findViewById<View>(R.id.btn_resend).performClick()
        await { StubBackend.code(phone) != first }
        activity.findViewById<TextView>(R.id.otp_field).text = StubBackend.code(phone)
        activity.findViewById<View>(R.id.btn_verify).performClick()
        await { nav.currentDestination?.id == R.id.signUp }
        assertEquals(R.id.signUp, nav.currentDestination?.id)
        await { runBlocking { repo().getCurrentUser() }!!.phoneVerified == true }
        assertTrue(runBlocking { repo().getCurrentUser() }!!.phoneVerified == true)
    }

    @Test
    fun deleteTheAccountNeedsItsPassword() {
        val model = DeleteViewModel(app, signedIn())
        model.password = "secret12"
        runBlocking { DisableAccountCoroutine("12345", model).run() }
        assertEquals(app.getString(R.string.error_code_length_verify), model.status.value!!.peekContent()!!.message)
        model.password = "wrong-password"
        runBlocking { DisableAccountCoroutine(email, model).run() }
        assertEquals("The password is incorrect.", settled(model.status).peekContent()!!.message)
        assertFalse(runBlocking { repo().getCurrentUser()!!.requestDeletion == true })
    }

    @Test
    fun deleteTheAccountOnTheDeleteScreenThenCancel() {
        signedIn()
        val activity = Started.build(DeleteAccountActivity::class.java, DeleteAccountActivity.createIntent(app, null)).setup().get()
        activity.findViewById<View>(R.id.btn_delete_by_email).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<TextView>(R.id.edt_delete_code).text = email
        activity.findViewById<TextView>(R.id.edt_delete_password).text = "secret12"
        activity.findViewById<View>(R.id.btn_delete_account).performClick()
        repeat(400) { if (!activity.isFinishing) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        repeat(400) { if (runBlocking { repo().getCurrentUser()?.requestDeletion } != true) Thread.sleep(10) }
        assertTrue(runBlocking { repo().getCurrentUser()!!.requestDeletion == true })

        // The account page will not log out while the deletion is pending: its dialog cancels it.
        val page = profilePage()
        settled(page.viewModel.status)
        page.binding!!.logoutButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getShownDialogs().filterIsInstance<androidx.appcompat.app.AlertDialog>().last().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("Deletion cancelled", settled(page.viewModel.third).peekContent().data)
        assertFalse(runBlocking { repo().getCurrentUser()!!.requestDeletion!! })
        assertTrue(runBlocking { repo().isUserLoggedIn() })
    }

    private fun await(done: () -> Boolean) = repeat(400) { if (!done()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }

    /** The signed-in user's account page, opened from MainActivity's bottom navigation. */
    private fun profilePage(): app.account2.ProfileFragment {
        val main = Started.build(com.braronia.app.main.MainActivity::class.java).setup().get()
        await { main.binding.c.menu.findItem(com.braronia.app.main.MainActivity.PROFILE_ITEM) != null }
        main.selectMenuItem(com.braronia.app.main.MainActivity.PROFILE_ITEM)
        await { main.supportFragmentManager.fragments.any { it is app.account2.ProfileFragment && it.binding != null } }
        return main.supportFragmentManager.fragments.first { it is app.account2.ProfileFragment } as app.account2.ProfileFragment
    }

    @Test
    fun accountPageFromTheBottomNavigationThenLogOut() {
        signedIn()
        val page = profilePage()
        val menu = (page.requireActivity() as com.braronia.app.main.MainActivity).binding.c.menu
        assertEquals(email, settled(page.viewModel.status)!!.email)
        page.binding!!.addressesButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(com.braronia.app.checkout.AddressesActivity::class.java.name, shadowOf(page.requireActivity()).nextStartedActivity.component!!.className)
        page.binding!!.logoutButton.performClick()
        await { menu.findItem(com.braronia.app.main.MainActivity.LOGIN_ITEM) != null }
        assertFalse(runBlocking { repo().isUserLoggedIn() })
        assertNull(menu.findItem(com.braronia.app.main.MainActivity.PROFILE_ITEM))
    }

    @Test
    fun changeThePhoneFromTheAccountPage() {
        signedIn()
        val page = profilePage()
        val phone = "+16502530001"
        page.binding!!.phoneText.setText(phone)
        page.binding!!.phoneText.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND)
        assertEquals(Status.SUCCESS, settled(page.viewModel.second).peekContent().status)
        val code = OtpViewModel(app, repo(), phone, null).apply { verifyOtp(StubBackend.code(phone)!!) }
        assertEquals(Status.SUCCESS, settled(code.otpState).peekContent()!!.status)
        assertEquals(phone, (runBlocking { repo().refreshUserProfile() } as Success).data!!.phone)
    }

    @Test
    fun chooseTheNightMode() {
        val activity = Started.build(AppCompatActivity::class.java).setup().get()
        val sheet = NightModeFragment()
        sheet.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        (sheet.binding!!.h as RadioGroup).check(R.id.rdbDarkMode)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("night_mode", 0))
    }

    @Test
    fun resetThePasswordOnTheResetScreensThenSignedIn() {
        val activity = Started.build(LoginActivity::class.java, LoginActivity.createIntent(app, true)).setup().get()
        val nav = (activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController
        fun await(id: Int) = repeat(400) { if (nav.currentDestination?.id != id) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        activity.findViewById<View>(R.id.btn_forgot_password).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.btn_send_code).performClick() // an empty email is refused on the field
        assertEquals(app.getString(R.string.error_field_required), activity.findViewById<TextInputLayout>(R.id.layout_email).error)
        activity.findViewById<TextView>(R.id.edt_reset_email).text = email
        activity.findViewById<View>(R.id.btn_send_code).performClick()
        await(R.id.resetOtp)
        activity.findViewById<TextView>(R.id.otp_reset_code).text = StubBackend.code(email)
        activity.findViewById<View>(R.id.btn_submit_code).performClick()
        await(R.id.newPassword)
        activity.findViewById<TextView>(R.id.edt_new_password).text = "newpass1"
        activity.findViewById<TextView>(R.id.edt_re_password).text = "newpass1"
        activity.findViewById<View>(R.id.btn_submit).performClick()
        fun alert() = ShadowDialog.getShownDialogs().filterIsInstance<androidx.appcompat.app.AlertDialog>().lastOrNull()
        repeat(400) { if (alert() == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        alert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(email, runBlocking { repo().getCurrentUser() }?.email)
        assertTrue(runBlocking { repo().loginWithCredentials(email, "newpass1") } is Success)
    }

    @Test
    fun changeThePasswordOnItsSheet() {
        signedIn()
        val page = profilePage()
        page.binding!!.changePasswordButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = page.childFragmentManager.fragments.first { it is ChangePasswordFragment } as ChangePasswordFragment
        val b = sheet.binding!!
        b.edtOldPassword.setText("secret12"); b.edtNewPassword.setText("newpass1"); b.edtRePassword.setText("newpass2")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(b.btnSubmit.isEnabled)
        b.btnSubmit.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.password_mismatch), (sheet.snackbar?.view?.findViewById<TextView>(com.google.android.material.R.id.snackbar_text))?.text.toString())
        b.edtRePassword.setText("newpass1")
        b.btnSubmit.performClick()
        repeat(400) { if (runBlocking { repo().loginWithCredentials(email, "newpass1") } !is Success) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertTrue(runBlocking { repo().loginWithCredentials(email, "newpass1") } is Success)
    }

    @Test
    fun changePasswordNeedsTheCurrentOne() {
        val model = PasswordViewModel(app, signedIn())
        runBlocking { model.submitPasswordChangeJob("wrong-one", "newpass1", "newpass1") }
        assertEquals("The current password is incorrect.", settled(model.changePasswordState).message)
        assertFalse(runBlocking { repo().loginWithCredentials(email, "newpass1") } is Success)
    }
}
