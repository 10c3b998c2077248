package app.shared

import androidx.lifecycle.MutableLiveData
import app.util.CombinedLiveData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the app's jobs and screens rest on: a LiveData combined from several sources. */
@RunWith(RobolectricTestRunner::class)
class SharedRulesTest {

    @Test
    fun combinedLiveDataKeepsTheSourcesOrderWhicheverChanges() {
        val first = MutableLiveData<Int>()
        val second = MutableLiveData<String>()
        val seen = mutableListOf<Any?>()
        CombinedLiveData(first, second).observeForever { seen += it }
        first.value = 1
        second.value = "x"
        first.value = 2
        assertEquals(listOf(Pair(1, null), Pair(1, "x"), Pair(2, "x")), seen)
    }
}
