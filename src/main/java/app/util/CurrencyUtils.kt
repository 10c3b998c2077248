package app.util

import logging.Logger2
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.roundToLong

/**
 * Utility functions for converting amounts to cents, formatting cent amounts
 * as currency strings and parsing numbers from strings.
 */
object CurrencyUtils {

    val HUNDRED = BigDecimal(100)

    /** A percentage times this gives basis points. */
    val SCALE = BigDecimal(100)

    /**
     * Converts a dollar amount to cents as a Long; null gives 0.
     * The amount is multiplied by 100 and scaled to 2 decimals with HALF_UP before conversion.
     */
    fun toCents(amount: Double?): Long =
        amount?.let {
            // BigDecimal(double) keeps the binary value exactly, so 0.29 becomes 28.999...;
            // rounding to 2 decimals gives 29.00, and toLong drops the fraction, giving 29.
            BigDecimal(it)
                .multiply(HUNDRED)
                .setScale(2, RoundingMode.HALF_UP)
                .toLong()
        } ?: 0L

    /**
     * Formats the total cost of items (quantity * unit price in cents) as a currency string.
     * A quantity below 1 counts as 1; returns an empty string on failure.
     */
    fun formatTotal(quantity: Int, unitCents: Long?): String =
        try {
            // A null unitCents throws here and yields "". Quantity 0 or less is billed as 1.
            val total = unitCents!! * maxOf(1, quantity)
            formatCurrency(total)
        } catch (e: Exception) {
            Logger2.logger.error(e)
            ""
        }

    /**
     * Formats a single cent-based amount as a currency string.
     * Uses the device language with the US region, and USD as the currency,
     * since amounts are US cents.
     */
    fun formatCurrency(cents: Long?): String {
        val format = NumberFormat.getCurrencyInstance(
            Locale(Locale.getDefault().language, "US")
        )
        val currency = try {
            // Amounts are US cents, so the currency is always USD.
            Currency.getInstance("USD")
        } catch (e: Exception) {
            Currency.getInstance("USD")
        }
        format.currency = currency
        val displayAmount = (cents ?: 0L) /
            Math.pow(10.0, format.currency.defaultFractionDigits.toDouble())
        return format.format(displayAmount)
    }

    /**
     * Calculates a percentage of a cents value, rounding to the nearest cent.
     *
     * @param amountCents the base amount in cents
     * @param percentInBasisPoints the percentage expressed as basis points (bps = pct * 100).
     *   15 bps for 0.15%.
     * @return percentage in cents, rounded HALF_UP to the nearest cent
     */
    fun percentOf(amountCents: Long, percentInBasisPoints: Long): Long =
        BigDecimal(amountCents * percentInBasisPoints)
            .divide(BigDecimal(10_000), RoundingMode.HALF_UP)
            .toDouble()
            .roundToLong()

    /** The amount a text reads as; 0.0 if it reads as none. */
    fun parse(s: String?): Double = parseDoubleOrZero(s)

    /** Dollars to cents. */
    fun toAmount(amount: Double?): Long = toCents(amount)

    /** Cents at the given exchange rate. */
    fun convert(cents: Long, rate: Double): Long = Math.round(cents * rate)

    /** Parse a Double from string, returning 0.0 if null/unparseable */
    fun parseDoubleOrZero(s: String?): Double =
        s?.let {
            try {
                it.toDouble()
            } catch (e: Exception) {
                // This parser swallows errors without logging; parseLongOrZero logs them.
                0.0
            }
        } ?: 0.0

    /** Parse a Long from string, returning 0 if null/unparseable */
    fun parseLongOrZero(s: String?): Long =
        s?.let {
            try {
                it.toLong()
            } catch (e: Exception) {
                Logger2.logger.error(e)
                0L
            }
        } ?: 0L
}
