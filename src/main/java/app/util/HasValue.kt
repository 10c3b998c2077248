package app.util

/** True when the text is neither null nor empty. */
fun CharSequence?.hasValue() = StringUtils.hasValue(this)

/** True when the number is set and above zero. */
fun Number?.hasValue() = StringUtils.hasValue(this)
