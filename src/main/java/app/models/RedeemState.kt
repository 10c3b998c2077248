package app.models

import com.google.gson.annotations.SerializedName

/** The customer's loyalty state: whether redeeming is on, the balance and how much to redeem. */
class RedeemState(
    @SerializedName("active") private val active: Boolean? = null,
    @SerializedName("balance") private val balance: Balance? = null,
    @SerializedName("redemptionType") private val redemptionType: String? = null,
    @SerializedName("pointsAmount") private val pointsAmount: Int? = null,
    @SerializedName("percentage") private val percentage: Int? = null,
) {
    /**
     * A balance whose JSON lacks "available" counts as not available.
     */
    class Balance(@SerializedName("available") val isAvailable: Boolean = false)

    /**
     * Only an explicit true turns redeeming on; null counts as off.
     */
    fun isActive(): Boolean = active == true
    fun balance(): Balance? = balance
    fun redemptionTypeName(): String? = redemptionType
    fun pointsAmount(): Int? = pointsAmount
    /**
     * Null when the server sends none; no default is put in its place.
     */
    fun percentage(): Int? = percentage
}

/** What the points are taken off. */
enum class RedemptionType { subtotal }
