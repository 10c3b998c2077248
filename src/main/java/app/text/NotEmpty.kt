/*
 * True only for text that is neither null nor empty.
 */
package app.text

fun CharSequence?.notEmpty(): Boolean = !isNullOrEmpty()
