package payment

/** Body of the tokenize-card endpoints (a card for one merchant); the guest endpoint answers with the token. */
class TokenizeCardRequest(var card: Card? = null, var merchantPubKey: String? = null) {
    var token: String? = null

    class Card(
        var number: String? = null,
        var name: String? = null,
        var expMonth: String? = null,
        var expYear: String? = null,
        var cvv: String? = null,
        var zip: String? = null,
    )
}
