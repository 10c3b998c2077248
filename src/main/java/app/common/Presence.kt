package app.common

import app.util.StringUtils

/** A number counts as present when it is above 0, as StringUtils.hasValue. */
val Number?.isPresent: Boolean get() = StringUtils.hasValue(this)
