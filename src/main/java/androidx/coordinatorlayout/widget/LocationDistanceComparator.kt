package androidx.coordinatorlayout.widget

import com.braronia.app.core.models.Location

/** The shrinker's merged comparator; kind 7 orders locations nearest first (no distance last). */
class LocationDistanceComparator(val kind: Int) : Comparator<Any?> {
    /**
     * kind is not read. A missing distance counts as Double.MAX_VALUE, so such locations sort
     * after all others.
     */
    override fun compare(a: Any?, b: Any?): Int =
        compareValues((a as Location).distance ?: Double.MAX_VALUE, (b as Location).distance ?: Double.MAX_VALUE)
}
