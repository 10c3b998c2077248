/*
 * Parses a string as a base-10 Int and returns null, rather than throwing, for empty input, a lone
 * or unknown sign, any non-digit, or a value outside Int.
 */
package app.text

public fun String.parseIntOrNull(): Int? {
    checkRadix(10)
    var index: Int
    var limit: Int
    var isNegative: Boolean
    // Digits are accumulated as a negative value so Int.MIN_VALUE fits without overflow
    var result = 0
    val length = this.length
    if (length == 0) return null
    val start = this[0]
    // Any first character ordered before '0' must be a sign.
    if (start.compareTo('0') < 0) {
        if (length == 1) return null
        index = 1
        if (start == '-') {
            isNegative = true
            // Negatives may reach Int.MIN_VALUE, while positives stop at -Int.MAX_VALUE so that
            // negating at the end cannot overflow.
            limit = Int.MIN_VALUE
        } else {
            if (start != '+')
                return null
            isNegative = false
            limit = -Int.MAX_VALUE
        }
    } else {
        index = 0
        isNegative = false
        limit = -Int.MAX_VALUE
    }
    var multiplicationLimit = -59652323
    while (index < length) {
        val digit = Character.digit(this[index], 10)
        if (digit < 0) return null
        if (result < multiplicationLimit) {
            if (multiplicationLimit == -59652323) {
                // Once result passes the initial bound, it is checked against limit/10, which is
                // -214748364 for either sign; below that, multiplying by 10 would pass limit.
                multiplicationLimit = limit / 10
                if (result < multiplicationLimit) return null
            } else return null
        }
        result *= 10
        // For "2147483648", -214748364×10 = -2147483640 is below limit+8 = -2147483639, so the
        // result is null. With a leading '-' the bound is -2147483640, so the result is
        // Int.MIN_VALUE.
        if (result < limit + digit) return null
        index++
        result -= digit
    }
    return if (isNegative) {
        result
    } else {
        -result
    }
}

/** The radix itself when digits can be read in it, as Character.digit accepts. */
private fun checkRadix(radix: Int): Int {
    require(radix in Character.MIN_RADIX..Character.MAX_RADIX) { "radix $radix was not in valid range ${Character.MIN_RADIX..Character.MAX_RADIX}" }
    return radix
}
