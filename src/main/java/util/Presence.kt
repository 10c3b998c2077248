/*
 * Null and empty both count as absent in each check.
 */
package util

val CharSequence?.isPresent: Boolean get() = !isNullOrEmpty()

val Collection<*>?.hasItems: Boolean get() = !isNullOrEmpty()

fun Collection<*>?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()
