package app.dates

import java.text.SimpleDateFormat
import java.util.Locale

/** Dates as the backend takes them. */
object DateUtils {
    /** A birthday typed as "yyyy-MM-dd" or "MM/dd/yyyy", as "yyyy-MM-dd"; null when empty or not a date. */
    fun formatBirthday(birthday: String?): String? = listOf("yyyy-MM-dd", "MM/dd/yyyy").firstNotNullOfOrNull { format ->
        runCatching { SimpleDateFormat(format, Locale.US).apply { isLenient = false }.parse(birthday!!) }.getOrNull()
    }?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it) }
}
