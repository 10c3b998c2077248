/*
 * Holds one fee line. name, amount and type come from JSON, while calculatedValue is passed in,
 * can be changed later and has no SerializedName. amount and type are private vals that Gson fills
 * by reflection, so callers read them through the getters.
 */
package app.models

import com.google.gson.annotations.SerializedName

class ServiceFee(

    @SerializedName("name") private val name: String?,
    var calculatedValue: Long

) {
    @SerializedName("amount") private val amount: Double? = null
    @SerializedName("type") private val type: String? = null

    fun getAmount(): Double? { return amount
    }
    fun getName(): String? {return name
    }
    fun getType(): String? { return type
    }


    /**
     * Fees are equal only when name, amount, type and calculatedValue all match. hashCode mixes
     * the same four fields in the same way.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServiceFee) return false

        if (name != other.name) return false
        if (amount != other.amount) return false
        if (type != other.type) return false
        if (calculatedValue != other.calculatedValue) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + calculatedValue.hashCode()
        return result
    }

    override fun toString(): String {
        return "ServicesFee(name=$name, amount=$amount, type=$type, calculatedValue=$calculatedValue)"
    }

}
