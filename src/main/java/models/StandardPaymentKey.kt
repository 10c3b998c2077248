package models

import com.google.gson.annotations.SerializedName

/** The payment page's public key for a merchant. */
class StandardPaymentKey(@SerializedName("key") var key: String? = null)
