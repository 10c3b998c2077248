/*
 * Checks under Robolectric that the app's string resources load, and that an IntRangeInputFilter
 * with a range of 1 to 10 on an EditText refuses input that would leave that range.
 */
package app

import android.widget.EditText
import app.ui.widgets.IntRangeInputFilter
import com.braronia.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's resources and classes run under Robolectric. */
@RunWith(RobolectricTestRunner::class)
class BuildTest {

    @Test
    fun resourcesLoadAndTheQuantityFilterKeepsTheRange() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("Braronia", app.getString(R.string.app_name))
        val edit = EditText(app)
        edit.filters = arrayOf(IntRangeInputFilter().apply { min = 1; max = 10 })
        edit.append("5")
        // Appending "7" would make the text 57, above the maximum of 10, so the filter rejects it
        // and the text stays "5".
        edit.append("7")
        assertEquals("5", edit.text.toString())
    }
}
