package app.models

import com.google.gson.annotations.SerializedName

/** The hint shown above the order's special instructions field. */
class SpecialInstructions(@SerializedName("text") var text: String? = null)
