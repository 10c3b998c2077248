package pricing

/** Amounts in cents: comparing a quoted amount with the one sent, and showing it. */
object PriceHistoryUtils {
    /**
     * Null counts as zero, so equals(null, 0) is true.
     */
    @JvmStatic fun equals(sent: Long?, quoted: Long?): Boolean = (sent ?: 0L) == (quoted ?: 0L)

    /**
     * 1234 with "$" gives "$12.34"; the decimal separator follows the default locale.
     */
    @JvmStatic fun format(amount: Long?, currencySymbol: String): String =
        currencySymbol + String.format("%.2f", (amount ?: 0L) / 100.0)
}
