package app.models

import com.google.gson.annotations.SerializedName

/** The tip percentages offered at checkout and the one chosen by default. */
class TipOptions(
    @SerializedName("options") var options: ArrayList<Double>? = null,
    @SerializedName("selected") var selected: Double? = null,
) {
    fun selectedTip(): Double? = selected

    /**
     * Uses Double.toString, so a 15 percent tip reads "15.0".
     */
    fun selectedTipText(): String? = selected?.toString()
}
