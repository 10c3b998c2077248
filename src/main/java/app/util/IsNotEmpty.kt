package app.util

/** Whether [this] has characters; null counts as empty. */
fun CharSequence?.isNotEmpty(): Boolean = StringUtils.isNotEmpty(this)
