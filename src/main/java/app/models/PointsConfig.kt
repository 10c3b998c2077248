package app.models

import com.google.gson.annotations.SerializedName

/**
 * The location's loyalty settings: [points] points are worth [amount] cents; how much of a
 * subtotal points may cover, and the limits of a redemption.
 */
class PointsConfig(
    @SerializedName("points") val points: Int = 0,
    @SerializedName("amount") val amount: Long? = null,
    @SerializedName("percentCover") private val percentCover: Int? = null,
    @SerializedName("maxPoints") private val maxPoints: Int? = null,
    @SerializedName("minSubtotal") private val minSubtotal: Int? = null,
    @SerializedName("allowPartial") private val allowPartial: Boolean? = null,
    @SerializedName("label") private val label: String? = null,
) {
    /**
     * Points per unit, 0 when the JSON omits it. With points 100 and amount 50, 200 points are
     * worth 100 cents.
     */
    fun unitSize(): Int = points
    /**
     * Null when the server sends no amount.
     */
    fun pointsValue(): Long? = amount
    fun percentCover(): Int? = percentCover
    fun maxPoints(): Int? = maxPoints
    fun minSubtotal(): Int? = minSubtotal
    fun allowsPartial(): Boolean? = allowPartial
    fun label(): String? = label
}
