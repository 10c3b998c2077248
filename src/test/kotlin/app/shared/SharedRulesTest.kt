package app.shared

import androidx.lifecycle.MutableLiveData
import app.event.Event
import app.resource.Resource
import app.util.CombinedLiveData
import app.util.ObserverWrapper
import app.util.StringUtils
import observers.ObserverAdapter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.FunctionObserver

/** The rules the app's jobs and screens rest on: one-shot events, observers, API errors. */
@RunWith(RobolectricTestRunner::class)
class SharedRulesTest {

    @Test
    fun anEventReachesObserversOnceButCanStillBePeeked() {
        val data = MutableLiveData<Event<String>>()
        val seen = mutableListOf<Any?>()
        data.observeForever(ObserverAdapter { s: String -> seen += s })
        data.value = Event("saved")
        // A second screen observing later gets the replayed value, already handled.
        data.observeForever(FunctionObserver(8) { s: String -> seen += s })
        assertEquals(listOf("saved"), seen)
        assertEquals("saved", data.value!!.peekContent())
        assertNull(data.value!!.getContent())
    }

    @Test
    fun mergedObserversDispatchByKind() {
        val data = MutableLiveData<Any?>()
        val wrapped = mutableListOf<Any?>()
        val unwrapped = mutableListOf<Any?>()
        // ObserverWrapper passes each value as it is; FunctionObserver opens events, and passes
        // plain values unchanged.
        data.observeForever(ObserverWrapper<Any?>(6) { wrapped += it })
        data.observeForever(FunctionObserver(24) { v: Any? -> unwrapped += v })
        val event = Event(Resource.success(3))
        data.value = event
        data.value = true
        assertEquals(listOf(event, true), wrapped)
        assertEquals(listOf(Resource.success(3), true), unwrapped)
    }

    @Test
    fun anApiErrorBodyGivesItsMessageElseItsError() {
        val json = "application/json".toMediaType()
        assertEquals("Invalid code", StringUtils.parseError("""{"status":"error","message":"Invalid code"}""".toResponseBody(json)))
        assertEquals("expired", StringUtils.parseError("""{"error":"expired"}""".toResponseBody(json)))
        assertNull(StringUtils.parseError("not json".toResponseBody(json)))
    }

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
