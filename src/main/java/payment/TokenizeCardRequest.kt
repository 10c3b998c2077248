package payment

/**
 * Body of the tokenize-card endpoints (a card for one merchant); the guest endpoint answers in the
 * same shape with the card's token, or an error.
 */
class TokenizeCardRequest(var card: Card? = null, var merchantPubKey: String? = null) {
    var token: String? = null
    var error: Error? = null

    /** Whether the request names both a card and the merchant it is stored for. */
    fun isValid(): Boolean = card != null && !merchantPubKey.isNullOrEmpty()

    class Card(
        var number: String? = null,
        var name: String? = null,
        var expMonth: String? = null,
        var expYear: String? = null,
        var cvv: String? = null,
        var zip: String? = null,
    )

    class Error(var message: String? = null)
}
