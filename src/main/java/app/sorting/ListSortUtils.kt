/*
 * Sorts any mutable list in place.
 */
package app.sorting

/** Sorts lists in place. */
object ListSortUtils {
    /**
     * The cast lets the Any? comparator apply to any list.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun sortList(list: MutableList<*>, comparator: (Any?, Any?) -> Int) = (list as MutableList<Any?>).sortWith(Comparator(comparator))
}
