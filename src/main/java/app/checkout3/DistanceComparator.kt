package app.checkout3

import app.models.DeliveryArea

/** Picks the number delivery areas are ordered by: the fee. */
class AreaSortSelector : (DeliveryArea) -> Double {
    /**
     * An area without a fee sorts as free, ahead of every paid area.
     */
    override fun invoke(area: DeliveryArea): Double = area.getFee() ?: 0.0
}

/** Orders delivery areas by the [selector]'s number, smallest first. */
class DistanceComparator(private val selector: (DeliveryArea) -> Double) : Comparator<DeliveryArea> {
    /**
     * Example: fees 2.5 and 1.0 give a positive result, so 1.0 comes first.
     */
    override fun compare(a: DeliveryArea, b: DeliveryArea): Int = selector(a).compareTo(selector(b))
}
