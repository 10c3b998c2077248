package mapper

import cards.CardEntity
import payment.TokenizeCardRequest

/** The card a guest tokenization stands for, as the app keeps cards. */
object CardMapper {
    @JvmStatic
    fun toCard(upload: TokenizeCardRequest) = CardEntity().apply {
        token = upload.token
        merchantPubKey = upload.merchantPubKey
        name = upload.card?.name
        number = upload.card?.number
        // Both are taken from the raw number. A number of only "1234" gives "1234" for last4 and
        // for first6.
        last4 = upload.card?.number?.takeLast(4)
        first6 = upload.card?.number?.take(6)
        // The two parts are joined with "/" as they are, without padding. A null card leaves every
        // card field null.
        expirationDate = upload.card?.let { "${it.expMonth}/${it.expYear}" }
        addressZip = upload.card?.zip
    }
}
