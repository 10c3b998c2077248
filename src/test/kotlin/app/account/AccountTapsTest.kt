/*
 * Drives the account screens end to end under Robolectric through a few helpers that every test
 * chains. start clears the database and points the app at a fresh StubBackend, and stop destroys
 * the activities built through Started. await and idle advance the main looper in 100 ms steps
 * with short real pauses, tap and type assert that a view is shown before using it, and next
 * builds each activity the app starts. splash, signIn, main and profile build on one another to
 * reach the account page. The tests then check the outcome through user(), SharedPreferences and
 * StubBackend.
 */
package app.account

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.Started
import app.account2.PasswordDialogFragment
import app.account2.ProfileFormFragment
import app.account2.ProfileFragment
import app.account2.VerifyFragment
import app.api.BackendHost
import app.cards.CardsFragment
import app.dialog.PhoneVerificationDialog
import app.settings.NightModeFragment
import com.braronia.app.R
import com.braronia.app.checkout.code.CheckoutOTPFragment
import com.braronia.app.main.MainActivity
import com.braronia.app.splash.SplashActivity
import com.braronia.app.user.delete.DeleteAccountActivity
import com.braronia.app.user.login.AccountsFragment
import com.braronia.app.user.login.LoginActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import repository.AccountRepository
import stubs.AndroidKeyStoreStandIn
import stubs.StubBackend
import java.time.Duration

/**
 * The account jobs as a user reaches them: each test starts SplashActivity and goes on by tapping
 * the app's views (shown and enabled), typing into its fields and following what it opens. The
 * database and the backend stand-in are only read, to check what came back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountTapsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The email that each sign-in here uses, with the password "secret12" unless a test has
     * changed it.
     */
    private val demo = "demo@braronia.example"

    @Before fun start() {
        // This runs before Started.backend, so every test starts with user() null and no saved
        // accounts.
        runBlocking(Dispatchers.IO) { AccountRepository(app).database.clearAllTables() } // the database outlives a test
        Started.backend(app)
    }

    /**
     * Destroys the activities built through Started and stops StubBackend.
     */
    @After fun stop() = Started.stop()

    // ---- taps and screens

    private fun idle() {
        // One step: 100 ms of scheduled main-looper work, then 20 ms of real time so that other
        // threads, such as network or database work, can post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        // Unlike Started.await, a condition that throws counts as not yet met, so a condition may
        // dereference views or users that are still null.
        while (!runCatching(done).getOrDefault(false)) {
            // Fails after 30 seconds of wall-clock time; looper time moves 100 ms per step
            // regardless.
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
        }
    }

    /** A tap as a user makes it: only on a view that is on screen and enabled. */
    private fun tap(view: View?) {
        // These assertions make a tap on a hidden or disabled view fail the test instead of
        // clicking something a user could not reach.
        assertTrue("shown: $view", view!!.isShown)
        assertTrue("enabled: $view", view.isEnabled)
        view.performClick()
        // Three steps let the click's posted work and a first round of results land before the
        // test goes on.
        repeat(3) { idle() }
    }

    private fun type(view: View?, text: String) {
        // Sets the whole text at once rather than key by key; only visibility is asserted here,
        // not whether the field is enabled.
        assertTrue("shown: $view", view!!.isShown)
        (view as TextView).text = text
        idle()
    }

    /** The texts on screen: the activity's views, then its open dialogs'. */
    private fun texts(activity: FragmentActivity): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            // A hidden view is skipped together with its subtree, so a text counts only while it
            // is on screen.
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        // Dialogs draw in their own windows, outside the activity's decor view, so the tree of
        // each dialog still showing is walked too.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { d -> d.window?.decorView?.let(::walk) }
        return out
    }

    /**
     * The signed-in customer as a new AccountRepository reads it, or null, with the call blocking
     * the test thread.
     */
    private fun user() = runBlocking { AccountRepository(app).getCurrentUser() }

    /**
     * The most recently shown appcompat AlertDialog that is still showing; other dialogs, such as
     * a DatePickerDialog, are ignored.
     */
    private fun alert() = ShadowDialog.getShownDialogs().filter { it.isShowing }.filterIsInstance<androidx.appcompat.app.AlertDialog>().lastOrNull()

    /** The activity the app started next, started itself. */
    private fun <T : FragmentActivity> next(type: Class<T>): T {
        // Waits until the app asks for an activity. Taking the intent consumes it, so the next
        // call sees the one after. The activity is then built through Started with that intent, so
        // stop() destroys it.
        await { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Started.build(type, intent).setup().get()
    }

    /**
     * Waits until action_button is shown, because both the sign-in and the guest paths tap views
     * that must be visible.
     */
    private fun splash(): SplashActivity = Started.build(SplashActivity::class.java).setup().get()
        .also { s -> await { s.findViewById<View>(R.id.action_button).isShown } }

    /**
     * The destination of the login activity's navigation graph, read from its primary
     * NavHostFragment; the tests wait on it to know which sign-up or reset step is showing.
     */
    private fun navId(login: FragmentActivity) =
        (login.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController.currentDestination?.id

    private fun logIn(login: LoginActivity, email: String, password: String) {
        // When the biometric layout is showing, the password form is opened first, because type
        // needs the email and password fields on screen.
        if (login.findViewById<View>(R.id.layout_biometric_login).isShown) tap(login.findViewById(R.id.btn_use_password))
        type(login.findViewById(R.id.state_holder), email)
        type(login.findViewById(R.id.edt_password), password)
        tap(login.findViewById(R.id.btn_login))
    }

    /** The splash's sign-in with [email]; the fingerprint offer (on a device that has one) answered [fingerprint]. */
    private fun signIn(splash: SplashActivity, email: String = demo, password: String = "secret12", fingerprint: Boolean? = null) {
        tap(splash.findViewById(R.id.sign_in_button))
        val login = next(LoginActivity::class.java)
        logIn(login, email, password)
        if (fingerprint != null) {
            await { alert() != null }
            tap(alert()!!.getButton(if (fingerprint) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE))
        }
        // The login activity finishes once sign-in is done. The splash stays, so main(splash) can
        // follow.
        await { login.isFinishing }
    }

    private fun main(splash: SplashActivity): MainActivity {
        // The splash's action_button leads to MainActivity, both after signIn and for a guest.
        tap(splash.findViewById(R.id.action_button))
        return next(MainActivity::class.java)
    }

    private fun navItem(main: MainActivity, id: Int): View {
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // The item may not exist yet while the activity is starting, so its view is awaited.
        await { nav.findViewById<View>(id) != null }
        return nav.findViewById(id)
    }

    private fun profile(main: MainActivity): ProfileFragment {
        tap(navItem(main, MainActivity.PROFILE_ITEM))
        // Waits for a ProfileFragment whose root is on screen; the 20 steps after it give about
        // two seconds of looper time. Only the first ProfileFragment in the activity's manager is
        // returned.
        await { main.supportFragmentManager.fragments.any { it is ProfileFragment && it.binding?.root?.isShown == true } }
        repeat(20) { idle() } // its settings and user load
        return main.supportFragmentManager.fragments.first { it is ProfileFragment } as ProfileFragment
    }

    /** Signed in from the splash, then on to the main screen's account page. */
    private fun signedInProfile(): Pair<MainActivity, ProfileFragment> {
        val splash = splash()
        signIn(splash)
        val main = main(splash)
        return main to profile(main)
    }

    private fun fingerprintDevice() {
        // Makes the device fingerprint-capable in three ways: AndroidKeyStoreStandIn installed,
        // the shadowed BiometricManager reporting that it can authenticate, and the fingerprint
        // system feature declared. The tests call this before splash().
        AndroidKeyStoreStandIn.install()
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowBiometricManager>(
            app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).setCanAuthenticate(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
    }

    /**
     * The encrypted login stored for a user's uuid in secret_shared_prefs, or null. A null uuid
     * reads the key that ends in "null".
     */
    private fun storedLogin(uuid: String?) =
        app.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE).getString("encrypted_login_data_$uuid", null)

    // ---- the jobs

    @Test fun logInFromTheSplash() {
        val splash = splash()
        tap(splash.findViewById(R.id.sign_in_button))
        val login = next(LoginActivity::class.java)
        tap(login.findViewById(R.id.btn_login)) // an empty email is refused on the field
        assertEquals(app.getString(R.string.invalid_email_biometric), login.findViewById<TextInputLayout>(R.id.layout_input_email).error)
        // A wrong password ends in an error_login alert, and assertNull(user()) shows that nothing
        // was stored.
        logIn(login, demo, "wrongpass9")
        await { alert() != null }
        assertEquals(app.getString(R.string.error_login), alert()!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertNull(user())
        tap(alert()!!.getButton(DialogInterface.BUTTON_POSITIVE))
        logIn(login, demo, "secret12")
        await { login.isFinishing }
        val main = main(splash)
        // Waiting on the profile item shows the main screen has caught up with the sign-in; the
        // login item is then gone from the bottom bar.
        navItem(main, MainActivity.PROFILE_ITEM)
        assertEquals(demo, user()?.email)
        assertNull(main.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.findItem(MainActivity.LOGIN_ITEM))
    }

    @Test fun logInWithTheFingerprint() {
        fingerprintDevice()
        val splash = splash()
        // Accepting the offer stores an encrypted login for this user, which the biometric button
        // later uses.
        signIn(splash, fingerprint = true)
        // The token of this session, kept so it can be compared later.
        val token = user()!!.apiToken
        tap(splash.findViewById(R.id.sign_in_button))
        val login = next(LoginActivity::class.java)
        await { login.findViewById<View>(R.id.btn_use_biometric).isShown }
        tap(login.findViewById(R.id.btn_use_biometric)) // the prompt's stand-in recognises it; the stored login is decrypted
        await { login.isFinishing }
        assertEquals(demo, user()!!.email)
        // A different token shows that a new login took place, rather than the earlier session
        // being kept.
        assertTrue(user()!!.apiToken != token)
    }

    @Test fun turnTheFingerprintOnAndOffOnTheBiometricsPage() {
        fingerprintDevice()
        val splash = splash()
        // The offer is declined, so the page's switch is awaited to be off.
        signIn(splash, fingerprint = false)
        val main = main(splash)
        tap(profile(main).binding!!.biometricButton)
        await { main.supportFragmentManager.fragments.any { it is VerifyFragment && it.binding?.c?.isShown == true } }
        val page = main.supportFragmentManager.fragments.first { it is VerifyFragment } as VerifyFragment
        val switch = page.binding!!.c as CompoundButton
        await { !switch.isChecked }
        // on: the password dialog; a wrong password is refused on its field
        tap(switch)
        // The password dialog is a child of the page; single() fails if the tap opened none or
        // more than one.
        val dialog = page.childFragmentManager.fragments.filterIsInstance<PasswordDialogFragment>().single()
        type(dialog.binding!!.edtPassword, "wrongpass9")
        tap(dialog.binding!!.button)
        await { dialog.binding!!.layoutInputPassword.error != null }
        assertEquals(app.getString(R.string.error_login), dialog.binding!!.layoutInputPassword.error)
        type(dialog.binding!!.edtPassword, "secret12")
        tap(dialog.binding!!.button)
        // The dialog closes and the switch turns on only after the right password. The user's flag
        // and the stored login follow.
        await { !dialog.isAdded && switch.isChecked }
        assertTrue(user()!!.useBiometric)
        assertNotNull(storedLogin(user()!!.uuid))
        // off: the key and the stored login go
        tap(switch)
        // Turning the switch off asks for no password; the flag clears and the stored login is
        // removed.
        await { user()?.useBiometric == false }
        assertNull(storedLogin(user()!!.uuid))
        assertFalse(switch.isChecked)
    }

    /** The saved accounts' list, opened from the login screen, its rows laid out as the user scrolls to them. */
    private fun accounts(login: LoginActivity): Pair<AccountsFragment, (Int) -> View> {
        // btn_other_account sits on the password form, which is opened first if that button is
        // hidden.
        if (!login.findViewById<View>(R.id.btn_other_account).isShown) tap(login.findViewById(R.id.btn_use_password))
        tap(login.findViewById(R.id.btn_other_account))
        val host = login.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        // The sheet is nested two managers deep: under the nav host, then under its current
        // destination. The last AccountsFragment is taken.
        val sheet = host.childFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<AccountsFragment>().last()
        val list = sheet.recyclerView!!
        return sheet to { p ->
            list.scrollToPosition(p); idle()
            // Forcing a measure and a layout at 1000 by 1000 pixels binds the row the list was
            // scrolled to, so its view holder can be found; !! fails if the row is still unbound.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 1000); idle()
            list.findViewHolderForAdapterPosition(p)!!.itemView
        }
    }

    private fun names(sheet: AccountsFragment, row: (Int) -> View) =
        (0 until sheet.adapter.itemCount).map { row(it).findViewById<TextView>(R.id.listAccountName).text.toString() }

    /** A drag to the left across [v], as a finger opens a swipe row. */
    private fun dragLeft(v: View) {
        val t = android.os.SystemClock.uptimeMillis()
        val y = v.height / 2f
        // Down at 90% of the width. Ten moves of 8% each, 16 ms apart, end at 10%, and the up
        // comes at 200 ms: a leftward drag of 80% of the width across the row's middle.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.width * 0.9f, y, 0))
        for (i in 1..10) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, v.width * (0.9f - 0.08f * i), y, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, v.width * 0.1f, y, 0))
        // Five steps let the row settle before its delete button is tapped.
        repeat(5) { idle() }
    }

    @Test fun pickASavedAccountThenSignInWithItsFingerprint() {
        fingerprintDevice()
        val splash = splash()
        // Two accounts are signed in with the fingerprint accepted, so both are saved on the
        // device. The login screen then opens on the second of them.
        signIn(splash, fingerprint = true)
        signIn(splash, "rewards@braronia.example", fingerprint = true)
        tap(splash.findViewById(R.id.sign_in_button))
        val login = next(LoginActivity::class.java)
        await { login.findViewById<TextView>(R.id.name_text).text.contains("Robin") }
        var (sheet, row) = accounts(login)
        await { sheet.adapter.itemCount == 2 }
        // a row swiped aside shows its delete, which takes the account off the device
        val robin = names(sheet, row).indexOfFirst { it.contains("Robin") }
        // The drag goes on expand_container. arrowLayout is tapped only after the drag, because
        // tap needs it shown.
        dragLeft(row(robin).findViewById(R.id.expand_container))
        tap(row(robin).findViewById(R.id.arrowLayout))
        await { sheet.adapter.itemCount == 1 }
        assertEquals(listOf("Dana Demo"), names(sheet, row))
        // Tapping the remaining row picks that account: the sheet closes and the login screen
        // shows its name, ready for the biometric button.
        tap(row(0).findViewById(R.id.addon_account))
        await { !sheet.isAdded && login.findViewById<TextView>(R.id.name_text).text.contains("Dana") }
        tap(login.findViewById(R.id.btn_use_biometric))
        await { login.isFinishing }
        assertEquals(demo, user()!!.email)
    }

    @Test fun signUpFromTheSplashWithThePhoneVerified() {
        val splash = splash()
        tap(splash.findViewById(R.id.sign_up_button))
        val login = next(LoginActivity::class.java)
        // The sign-up button opens the login activity on its signUp destination.
        await { navId(login) == R.id.signUp }
        // The phone under which the verification code is later read from StubBackend.
        val phone = "+16502530000"
        listOf(R.id.edt_first_name to "Ana", R.id.edt_last_name to "Diaz", R.id.edt_email to "ana@braronia.example", R.id.edt_phone to phone,
            R.id.edt_password to "secret99", R.id.edt_confirm_password to "secret98").forEach { (id, text) -> type(login.findViewById(id), text) }
        tap(login.findViewById(R.id.edt_birth_date))
        val picker = ShadowDialog.getShownDialogs().filterIsInstance<DatePickerDialog>().last()
        // DatePicker counts months from 0.
        picker.datePicker.updateDate(1990, 0, 2)
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE))
        // a mismatched confirmation is refused on its field
        tap(login.findViewById(R.id.btn_sign_up))
        // Plain idle steps are used rather than an await: the error is expected without any server
        // call, and user() staying null confirms that no one signed up.
        repeat(10) { idle() }
        assertEquals(app.getString(R.string.password_mismatch), login.findViewById<TextInputLayout>(R.id.layout_input_re_password).error)
        assertNull(user())
        type(login.findViewById(R.id.edt_confirm_password), "secret99")
        // The confirmation's error clears once the fields match, and only then is the button
        // pressed again.
        await { login.findViewById<TextInputLayout>(R.id.layout_input_re_password).error == null }
        tap(login.findViewById(R.id.btn_sign_up))
        await { navId(login) == R.id.signUpVerification }
        // The new user is already stored locally at the verification step, before the phone is
        // verified.
        assertEquals(listOf("ana@braronia.example", "Ana", "Diaz"), user()!!.let { listOf(it.email, it.firstName, it.lastName) })
        type(login.findViewById(R.id.otp_field), StubBackend.code(phone)!!)
        tap(login.findViewById(R.id.btn_verify))
        await { user()?.phoneVerified == true }
    }

    @Test fun theAccountPageShowsTheUserWhoseNameAndPhoneAreEdited() {
        val (main, page) = signedInProfile()
        val b = page.binding!!
        val u = user()!!
        assertEquals(listOf(u.displayName(), demo, u.phone), listOf(b.tvName, b.tvEmail, b.tvPhone).map { it.text.toString() })
        // the name: its form, saved to customers/me
        tap(b.tvName)
        // The name form opens as a child of the page. Its first-name field fills in after the form
        // opens, hence the wait.
        val form = page.childFragmentManager.fragments.filterIsInstance<ProfileFormFragment>().single()
        val first = form.requireView().findViewById<TextView>(R.id.edt_first_name)
        await { first.text.isNotEmpty() }
        type(first, "Dina")
        tap(form.requireView().findViewById(R.id.btn_save))
        await { !form.isAdded && b.tvName.text.startsWith("Dina") }
        // refreshUserProfile reads the user back from the server, showing the change was saved
        // there and not only on screen.
        assertEquals("Dina", (runBlocking { AccountRepository(app).refreshUserProfile() } as app.resource.Success).data!!.firstName)
        // a new phone: its code sent, entered on the code screen, the phone saved as verified
        val phone = "+16502530001"
        type(b.phoneText, phone)
        // The send action on the phone field, as a keyboard's send key gives it, starts the
        // verification.
        b.phoneText.onEditorAction(EditorInfo.IME_ACTION_SEND)
        var sent: String? = null // the code the page sent, before its screen opens: the screen sends none again
        // The code is taken at the first poll where StubBackend has one, which may come before the
        // code screen shows its field; the loop waits for both.
        await { if (sent == null) sent = StubBackend.code(phone); main.supportFragmentManager.fragments.any { it is CheckoutOTPFragment && it.binding?.e?.isShown == true } }
        repeat(20) { idle() }
        val code = main.supportFragmentManager.fragments.filterIsInstance<CheckoutOTPFragment>().single()
        type(code.binding!!.e, sent!!)
        tap(code.requireView().findViewById(R.id.btn_verify))
        // The phone, its verified flag and the page's text all have to change; then the code
        // screen must leave and the verify button is gone.
        await { user()?.phone == phone && user()?.phoneVerified == true && b.tvPhone.text.toString() == phone }
        await { main.supportFragmentManager.fragments.none { it is CheckoutOTPFragment } }
        assertEquals(View.GONE, b.verifyButton.visibility)
    }

    @Test fun theAccountPageHidesWhatTheMerchantsSettingsTurnOff() {
        val splash = splash()
        signIn(splash)
        val main = main(splash)
        // the merchant's settings, as the app stored them, with a fixed theme and no loyalty code
        val prefs = app.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)
        // The stored JSON is edited in place: additionalReqs gets themeMode and qrCodeEnabled.
        // commit writes synchronously, so the values are stored before profile() opens the page.
        val settings = com.google.gson.JsonParser.parseString(prefs.getString("app_settings", null)).asJsonObject
        settings.getAsJsonObject("additionalReqs").apply { addProperty("themeMode", "light"); addProperty("qrCodeEnabled", false) }
        prefs.edit().putString("app_settings", settings.toString()).commit()
        val b = profile(main).binding!!
        // Expected: the night-mode button hidden by the fixed theme, phoneVerifyButton hidden by
        // the disabled loyalty code, verifyButton hidden as well, while logout and delete stay.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE),
            listOf(b.nightModeButton, b.phoneVerifyButton, b.verifyButton, b.logoutButton, b.deleteButton).map { it.visibility })
    }

    @Test fun theLoyaltyCodeShowsTheServersCode() {
        val (_, page) = signedInProfile()
        // phoneVerifyButton opens the loyalty-code sheet, a PhoneVerificationDialog that is a
        // child of the page.
        tap(page.binding!!.phoneVerifyButton)
        val sheet = page.childFragmentManager.fragments.filterIsInstance<PhoneVerificationDialog>().single()
        await { sheet.contentView?.findViewById<ImageView>(R.id.qrCodeImage)?.isShown == true }
        val bitmap = (sheet.contentView!!.findViewById<ImageView>(R.id.qrCodeImage).drawable as BitmapDrawable).bitmap
        // The pixels of the shown bitmap are decoded with ZXing's QR reader, so the test checks
        // the code as drawn, not only the string the app received.
        val px = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        val source = com.google.zxing.RGBLuminanceSource(bitmap.width, bitmap.height, px)
        val text = com.google.zxing.qrcode.QRCodeReader().decode(com.google.zxing.BinaryBitmap(com.google.zxing.common.HybridBinarizer(source))).text
        // The decoded text must equal the code StubBackend holds for the user's uuid.
        assertEquals(StubBackend.code(user()!!.uuid!!), text)
        // The sheet's countdown is cancelled so its timer does not keep running after the test.
        sheet.viewModel.countDownTimer?.cancel()
    }

    @Test fun deleteTheAccountThenCancelTheDeletion() {
        val (main, page) = signedInProfile()
        val b = page.binding!!
        tap(b.deleteButton)
        // Confirming the alert leads to DeleteAccountActivity.
        tap(alert()!!.getButton(DialogInterface.BUTTON_POSITIVE))
        val delete = next(DeleteAccountActivity::class.java)
        tap(delete.findViewById(R.id.btn_delete_by_email))
        // In the by-email form, the code field takes the account's email.
        type(delete.findViewById(R.id.edt_delete_code), demo)
        type(delete.findViewById(R.id.edt_delete_password), "wrongpass9")
        tap(delete.findViewById(R.id.btn_delete_account))
        // The server's refusal is searched for among all the texts on screen, dialogs included, so
        // it is found wherever it is shown.
        await { texts(delete).contains("The password is incorrect.") }
        // If the refusal came in an alert that is still shown, the alert is dismissed; otherwise
        // nothing is tapped.
        alert()?.getButton(DialogInterface.BUTTON_POSITIVE)?.takeIf { it.isShown }?.let(::tap)
        type(delete.findViewById(R.id.edt_delete_password), "secret12")
        tap(delete.findViewById(R.id.btn_delete_account))
        await { delete.isFinishing && user()?.requestDeletion == true }
        // Ten steps let the page pick up the pending deletion before the logout tap.
        repeat(10) { idle() } // the page's user follows the database
        // signing out is refused while the deletion is pending: the dialog's button cancels it
        tap(b.logoutButton)
        await { alert() != null }
        tap(alert()!!.getButton(DialogInterface.BUTTON_POSITIVE))
        await { user()?.requestDeletion == false }
        assertEquals(demo, user()!!.email)
        // The profile item stays, so the user is still signed in after cancelling.
        assertNotNull(main.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.findItem(MainActivity.PROFILE_ITEM))
    }

    @Test fun logOutByHandThenOnTheOrdersPages401() {
        val (main, page) = signedInProfile()
        tap(page.binding!!.logoutButton)
        await { user() == null && main.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.findItem(MainActivity.LOGIN_ITEM) != null }
        // signed in again through the login item; the server then forgets the session (its tokens cleared)
        repeat(10) { idle() }
        // The app may already have started the login screen after the sign-out; the login item is
        // tapped only if it has not.
        if (shadowOf(app).peekNextStartedActivity() == null) tap(navItem(main, MainActivity.LOGIN_ITEM))
        val login = next(LoginActivity::class.java)
        logIn(login, demo, "secret12")
        await { login.isFinishing }
        navItem(main, MainActivity.PROFILE_ITEM)
        // StubBackend's private tokens map is emptied under its lock through reflection, so the
        // token the app holds is no longer known to the server.
        synchronized(StubBackend) { (StubBackend::class.java.getDeclaredField("tokens").apply { isAccessible = true }.get(StubBackend) as HashMap<*, *>).clear() }
        tap(navItem(main, R.id.nav_orders))
        // Opening the orders page calls the server with that token; the 401 that comes back signs
        // the user out and brings the login item back.
        await { user() == null && main.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.findItem(MainActivity.LOGIN_ITEM) != null }
    }

    @Test fun savedCardsFromTheAccountPageListedAndOneDeleted() {
        val (main, page) = signedInProfile()
        val base = System.getProperty(BackendHost.PROPERTY)
        val token = user()!!.apiToken
        // Calls the moo-clover/v2 paths with the signed-in user's token, as a POST when a body is
        // given and a GET otherwise, and returns the body text.
        fun call(path: String, body: String? = null) = OkHttpClient().newCall(Request.Builder().url(base + "moo-clover/v2/" + path)
            .header("Authorization", "Bearer $token").apply { body?.let { post(it.toRequestBody("application/json".toMediaType())) } }.build())
            .execute().use { it.body!!.string() }
        // a card the customer saved earlier (at a checkout)
        call("customers/tokenize-card", """{"merchantPubKey":"pk-downtown","card":{"name":"Demo","number":"4111111111111111","expMonth":"12","expYear":"2030","zip":"10001"}}""")
        tap(page.binding!!.cardsButton)
        // The cards page holds one child per card in a LinearLayout, so one child means the card
        // saved above has loaded.
        await { main.supportFragmentManager.fragments.any { it is CardsFragment && (it.view as? LinearLayout)?.childCount == 1 } }
        val list = main.supportFragmentManager.fragments.first { it is CardsFragment }.requireView() as LinearLayout
        assertTrue(list.getChildAt(0).findViewById<TextView>(R.id.tv_card_number).text.endsWith("1111"))
        tap(list.getChildAt(0).findViewById(R.id.btn_delete_card))
        await { list.childCount == 0 }
        // The server's card list no longer contains those digits, so the deletion reached the
        // server.
        assertFalse(call("customers/cards").contains("1111"))
    }

    @Test fun resetAForgottenPasswordThenSignedIn() {
        val splash = splash()
        tap(splash.findViewById(R.id.sign_in_button))
        val login = next(LoginActivity::class.java)
        tap(login.findViewById(R.id.btn_forgot_password))
        await { navId(login) == R.id.reset }
        tap(login.findViewById(R.id.btn_send_code)) // an empty email is refused on the field
        assertEquals(app.getString(R.string.error_field_required), login.findViewById<TextInputLayout>(R.id.layout_email).error)
        type(login.findViewById(R.id.edt_reset_email), demo)
        tap(login.findViewById(R.id.btn_send_code))
        // The reset moves on to resetOtp once the email is accepted; the code is then read from
        // StubBackend under that email.
        await { navId(login) == R.id.resetOtp }
        type(login.findViewById(R.id.otp_reset_code), StubBackend.code(demo)!!)
        tap(login.findViewById(R.id.btn_submit_code))
        await { navId(login) == R.id.newPassword }
        type(login.findViewById(R.id.edt_new_password), "newpass1")
        type(login.findViewById(R.id.edt_re_password), "newpass1")
        tap(login.findViewById(R.id.btn_submit))
        await { alert() != null }
        // Confirming the alert that follows finishes the login screen with the user signed in.
        tap(alert()!!.getButton(DialogInterface.BUTTON_POSITIVE))
        await { login.isFinishing }
        assertEquals(demo, user()?.email)
        // A new login with the new password succeeds, so the server stored it.
        assertTrue(runBlocking { AccountRepository(app).loginWithCredentials(demo, "newpass1") } is app.resource.Success)
    }

    @Test fun changeThePasswordOnTheAccountPage() {
        val (_, page) = signedInProfile()
        tap(page.binding!!.changePasswordButton)
        val sheet = page.childFragmentManager.fragments.filterIsInstance<app.password.ChangePasswordFragment>().single()
        val b = sheet.binding!!
        type(b.edtOldPassword, "wrongone1"); type(b.edtNewPassword, "newpass1"); type(b.edtRePassword, "newpass2")
        // The text of the sheet's snackbar, or the string "null" when there is none, because
        // toString is called on a null text.
        fun message() = sheet.snackbar?.view?.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text.toString()
        tap(b.btnSubmit)
        // The mismatch is read straight after the tap with no await: it is refused before any
        // server call.
        assertEquals(app.getString(R.string.password_mismatch), message())
        type(b.edtRePassword, "newpass1")
        tap(b.btnSubmit)
        // With the new passwords matching but the current one wrong, the server's refusal appears
        // in the snackbar.
        await { message() == "The current password is incorrect." }
        type(b.edtOldPassword, "secret12")
        tap(b.btnSubmit)
        // Polled as a login, since the sheet shows no result the test reads: the change is done
        // once the new password works.
        await { runBlocking { AccountRepository(app).loginWithCredentials(demo, "newpass1") } is app.resource.Success }
    }

    @Test fun chooseTheNightModeOnTheAccountPage() {
        val (_, page) = signedInProfile()
        tap(page.binding!!.nightModeButton)
        val sheet = page.childFragmentManager.fragments.filterIsInstance<NightModeFragment>().single()
        // Choosing dark mode sets the process-wide default night mode and stores 2 under
        // night_mode in the default preferences.
        tap(sheet.requireView().findViewById(R.id.rdbDarkMode))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("night_mode", 0))
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) // the mode is per process: later tests start without it
    }
}
