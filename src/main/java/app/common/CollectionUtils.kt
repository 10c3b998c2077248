package app.common

/** List helpers. */
object CollectionUtils {
    /** A list of its own holding [list]'s elements; none for null. */
    @JvmStatic
    fun <T> toArrayList(list: Collection<T>?): ArrayList<T> = ArrayList(list ?: emptyList())
}
