package app.actions

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A screen's alerts: the pressed button runs its own action; an alert without buttons gets OK. */
@RunWith(RobolectricTestRunner::class)
class FragmentDialogsTest {

    @Test
    fun thePressedButtonRunsItsActionAndABareAlertOffersOk() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "screen").commitNow()
        val ran = mutableListOf<String>()

        BaseFragment2.showAlert(fragment, "Delete", "Sure?", "Yes", "No",
            onPositive = { ran += "yes" }, onNegative = { ran += "no" })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("no"), ran)

        fragment.showAlert(message = "Saved")
        val bare = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(android.R.string.ok), bare.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        assertNull(bare.getButton(DialogInterface.BUTTON_NEGATIVE).text?.toString()?.ifEmpty { null })
    }
}
