package app.util

import android.widget.EditText
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.liveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.switchMap
import app.models.BaseResponse
import com.google.gson.Gson
import okhttp3.ResponseBody
import java.math.BigDecimal

/** Small null-safe checks on texts, numbers and lists, and the API's error-body parsing. */
object StringUtils {
    @JvmStatic fun hasText(s: CharSequence?) = !s.isNullOrBlank()
    @JvmStatic fun isNotBlank(s: CharSequence?) = !s.isNullOrBlank()
    @JvmStatic fun isNotEmpty(s: CharSequence?) = !s.isNullOrEmpty()
    @JvmStatic fun isNotEmpty(c: Collection<*>?) = !c.isNullOrEmpty()
    /** A number (an amount, a string resource's id) is there. */
    @JvmStatic fun isNotEmpty(n: Number?) = n != null
    @JvmStatic fun isNotNullOrEmpty(c: Collection<*>?) = !c.isNullOrEmpty()
    @JvmStatic fun hasItems(c: Collection<*>?) = !c.isNullOrEmpty()
    @JvmStatic fun isEmpty(c: Collection<*>?) = c.isNullOrEmpty()
    @JvmStatic fun nullToEmpty(s: String?) = s ?: ""
    @JvmStatic fun <T> orEmpty(c: List<T>?): List<T> = c ?: emptyList()

    @JvmStatic fun hasValue(s: CharSequence?) = !s.isNullOrEmpty()
    @JvmStatic fun hasValue(n: Number?) = n != null && n.toDouble() > 0
    @JvmStatic fun hasAmount(n: Number?) = n != null && n.toDouble() > 0
    @JvmStatic fun isPositive(n: Number?) = n != null && n.toDouble() > 0
    @JvmStatic fun isValidAmount(n: Number?) = n != null && n.toDouble() > 0
    @JvmStatic fun isZero(n: Number?) = n == null || BigDecimal(n.toString()).signum() == 0

    /** The message (else the error) of an API error body; null when there is none. */
    @JvmStatic fun parseError(body: ResponseBody?): String? = try {
        body?.string()?.let { Gson().fromJson(it, BaseResponse::class.java) }?.let { it.message ?: it.error }
    } catch (e: Exception) {
        null
    }

    @JvmStatic fun errorMessage(body: ResponseBody?) = parseError(body)
    @JvmStatic fun parseErrorBody(body: ResponseBody?) = parseError(body)
    @JvmStatic fun parseErrorResponse(body: ResponseBody?): BaseResponse? = try {
        body?.string()?.let { Gson().fromJson(it, BaseResponse::class.java) }
    } catch (e: Exception) {
        null
    }

    /** Calls [onChange] with the text after every change of [input]. */
    @JvmStatic fun addTextWatcher(input: EditText, onChange: (String) -> Unit) =
        input.addTextChangedListener(TextChangeAdapter(0, onChange))

    @JvmStatic fun onTextChanged(input: EditText, onChange: (String) -> Unit) = addTextWatcher(input, onChange)

    /** A LiveData that runs [block] (a liveData builder's body) while observed. */
    @JvmStatic fun <T> liveDataOf(block: suspend (LiveDataScope<T>) -> Unit): LiveData<T> = liveData { block(this) }

    /** A LiveData holding [fn] of each value of [source]. */
    @JvmStatic fun <X, Y> map(source: LiveData<X>, fn: (X) -> Y): LiveData<Y> =
        MediatorLiveData<Y>().apply { addSource(source) { value = fn(it) } }

    /** The LiveData [fn] returns for each value of [source] (a switchMap). */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun <X> mapLiveData(source: LiveData<X>, fn: (X) -> Any?): LiveData<Any?> = source.switchMap { fn(it) as LiveData<Any?> }
}
