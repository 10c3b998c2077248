package payment

/**
 * Body of the tokenize-card endpoints (a card for one merchant); the guest endpoint answers in the
 * same shape with the card's token, or an error.
 */
class TokenizeCardRequest(var card: Card? = null, var merchantPubKey: String? = null) {
    /**
     * A request built here leaves both null; the guest endpoint's answer fills one.
     */
    var token: String? = null
    var error: Error? = null

    /** Whether the customer keeps the card on file. */
    var saveCard: Boolean = false

    /** The card as the form gave it. */
    fun fromBuilder(builder: app.card.CardRequestBuilder) {
        // No cardholder name is sent; the address and first six and last four digits also come
        // from the builder.
        card = Card(builder.number, null, builder.expirationMonth, builder.expirationYear, builder.cvv, builder.postalCode)
            .also { it.address = builder.address; it.first6 = builder.firstSix; it.last4 = builder.lastFour }
    }

    /** Whether the request names both a card and the merchant it is stored for. */
    fun isValid(): Boolean = card != null && !merchantPubKey.isNullOrEmpty()

    class Card(
        var number: String? = null,
        var name: String? = null,
        var expMonth: String? = null,
        var expYear: String? = null,
        var cvv: String? = null,
        var zip: String? = null,
    ) {
        var address: String? = null
        var first6: String? = null
        var last4: String? = null
    }

    class Error(var message: String? = null)
}
