package app.helper

import app.util.isValidResId

/** Whether a string resource id names a resource (set and not 0). */
object ResourceUtils {
    /**
     * A null id is passed on to isValidResId as is.
     */
    fun isValid(id: Int?): Boolean = isValidResId(id)
}
