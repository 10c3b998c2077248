/*
 * Holds the card form's fields in one map keyed by field name. Each setter writes the key that its
 * getter reads, so a field that was never set reads as null, and setting null reads the same way.
 */
package app.card

/** The fields of a card being tokenized, gathered from the card form before the request is made. */
class CardRequestBuilder {
    /**
     * The keys are plain strings shared by each getter and setter pair, so a spelling mismatch
     * between the two would make the getter read null.
     */
    private val fields = HashMap<String, String?>()

    val number: String? get() = fields["number"]
    val expirationMonth: String? get() = fields["expirationMonth"]
    val expirationYear: String? get() = fields["expirationYear"]
    val cvv: String? get() = fields["cvv"]
    val postalCode: String? get() = fields["postalCode"]
    val address: String? get() = fields["address"]
    val firstSix: String? get() = fields["firstSix"]
    val lastFour: String? get() = fields["lastFour"]

    fun setNumber(value: String?) { fields["number"] = value }
    fun setExpirationMonth(value: String?) { fields["expirationMonth"] = value }
    fun setExpirationYear(value: String?) { fields["expirationYear"] = value }
    fun setCvv(value: String?) { fields["cvv"] = value }
    fun setPostalCode(value: String?) { fields["postalCode"] = value }
    fun setAddress(value: String?) { fields["address"] = value }
    fun setFirstSix(value: String?) { fields["firstSix"] = value }
    fun setLastFour(value: String?) { fields["lastFour"] = value }
}
