/*
 * Describes a delivery zone parsed by Gson from JSON. A zone has a name, a minimum order amount, a
 * fee and fee type, a display color, and a shape given as a center with a radius or as a path of
 * points. Fields are private vals whose defaults Gson overwrites by reflection, so other code
 * reads them only through the getters. equals and hashCode cover every field, including id, which
 * has no getter.
 */
package app.models

import com.google.gson.annotations.SerializedName

class DeliveryArea {
    /**
     * id falls back to 0 when the JSON omits it; every other field falls back to null.
     */
    @SerializedName("id") private val id: Int = 0
    @SerializedName("name") private val name: String? = null
    @SerializedName("minAmount") private val minAmount: Double? = null
    @SerializedName("fee") private val fee: Double? = null
    @SerializedName("type") private val type: String? = null
    @SerializedName("color") private val color: String? = null
    @SerializedName("center") private val center: GeoPoint? = null
    @SerializedName("radius") private val radius: Double? = null
    @SerializedName("path") private val path: ArrayList<GeoPoint>? = null
    @SerializedName("feeType") private val feeType: String? = null

    fun getCenter(): GeoPoint? { return center
    }
    fun getColor(): String? { return color
    }
    fun getFee(): Double? { return fee
    }
    fun getFeeType(): String? { return feeType
    }
    fun getMinAmount(): Double? { return minAmount
    }
    fun getName(): String? { return name
    }
    fun getPath(): ArrayList<GeoPoint>? { return path
    }
    fun getRadius(): Double? { return radius
    }
    fun getType(): String? { return type
    }
    /**
     * Two areas are equal only when all ten fields match, with nulls compared as equal to each
     * other.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeliveryArea) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (minAmount != other.minAmount) return false
        if (fee != other.fee) return false
        if (type != other.type) return false
        if (color != other.color) return false
        if (center != other.center) return false
        if (radius != other.radius) return false
        // ArrayList equality compares the points pairwise in order, so it relies on GeoPoint's own
        // equals.
        if (path != other.path) return false
        if (feeType != other.feeType) return false

        return true
    }

    /**
     * Starts from id and folds in each field with the usual 31 multiplier, counting a null as 0.
     * It uses the same fields as equals, so equal areas hash alike.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (minAmount?.hashCode() ?: 0)
        result = 31 * result + (fee?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (color?.hashCode() ?: 0)
        result = 31 * result + (center?.hashCode() ?: 0)
        result = 31 * result + (radius?.hashCode() ?: 0)
        result = 31 * result + (path?.hashCode() ?: 0)
        result = 31 * result + (feeType?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every field, including the private id, for logging.
     */
    override fun toString(): String {
        return "Area(id=$id, name=$name, minAmount=$minAmount, fee=$fee, type=$type, color=$color, center=$center, radius=$radius, path=$path, feeType=$feeType)"
    }

}
