package app.cart

import app.store.ui.ItemList
import app.store.ui.MainViewModel
import app.store.ui.MessageList
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The ordering-time sheet's model, as the time loaders name it. */
typealias TimeViewModel = MainViewModel

/**
 * The location's ordering hours for the order's kind (delivery or pickup): one "HH:mm-HH:mm" a day
 * from today on; a day without one takes no orders.
 */
private fun orderingHours(owner: TimeViewModel): List<String> {
    // The hours come from the repository's checkout settings.
    val session = owner.repository
    val status = session.checkoutSettings.openingStatus
    // A missing status or hours list gives no days, and so no times. A list's position is days
    // from today.
    return (if (session.isDelivery) status?.deliveryHours else status?.pickupHours) ?: emptyList()
}

/** "Today", or the date in the form the session reads back ("EEE, MMM dd"). */
private fun dayLabel(index: Int): String {
    // Locale.US keeps day and month names in English on any device, so labels built here always
    // match each other.
    if (index == 0) return "Today"
    val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, index) }
    return SimpleDateFormat("EEE, MMM dd", Locale.US).format(day.time)
}

/**
 * " 09:30" gives 9 × 60 + 30 = 570. A missing colon or non-digits throws.
 */
private fun minutes(time: String): Int = time.trim().split(':').let { it[0].toInt() * 60 + it[1].toInt() }

/** Whether the store takes orders now (as soon as possible). */
fun loadCountdown(owner: TimeViewModel): Boolean = owner.repository.checkoutSettings.openingStatus?.isOpenNow == true

/** The days that have ordering hours. */
fun loadServerTime(owner: TimeViewModel): ItemList =
    ItemList(orderingHours(owner).withIndex().filter { it.value.contains('-') }.map { dayLabel(it.index) })

/**
 * The ordering times of the chosen day ("hh:mma"), every interval minutes from opening until
 * closing; today's only those still ahead, led by "ASAP" while the store takes orders.
 */
fun loadLatestTime(owner: TimeViewModel): MessageList {
    // With no day chosen, the list is empty.
    val day = owner.searchQuery.value ?: return MessageList(emptyList())
    val hours = orderingHours(owner)
    // The day is found by its label, as loadServerTime built it. A day without '-' never matches.
    val index = hours.indices.firstOrNull { hours[it].contains('-') && dayLabel(it) == day } ?: return MessageList(emptyList())
    // "09:00-17:00" gives open 540 and close 1020.
    val (open, close) = hours[index].split('-').map(::minutes)
    // A missing, zero or negative interval falls back to 15, because step throws on zero.
    val step = owner.repository.checkoutSettings.openingStatus?.interval?.takeIf { it > 0 } ?: 15
    val now = Calendar.getInstance().let { it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) }
    val format = SimpleDateFormat("hh:mma", Locale.US)
    // Close itself is left out: 09:00-10:00 every 15 gives 09:00, 09:15, 09:30 and 09:45. Today
    // drops times at or before the current minute. If close is not after open, the list is empty.
    val times = (open until close step step).filter { index > 0 || it > now }.map {
        // The minute count becomes a clock time, e.g. 570 gives "09:30AM".
        format.format(Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, it / 60); set(Calendar.MINUTE, it % 60) }.time)
    }
    // "ASAP" leads only today's list, and only while the store is open.
    return MessageList(if (index == 0 && loadCountdown(owner)) listOf("ASAP") + times else times)
}
