package cards

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/** A saved payment card of a user (table cards); the DAO code builds rows as CardEntity(0). */
@Entity(tableName = "cards")
class CardEntity() {
    constructor(@Suppress("UNUSED_PARAMETER") unused: Int) : this()

    @ColumnInfo(name = "merchant_uuid") @SerializedName("merchantUuid") var merchantUuid: String? = null
    @ColumnInfo(name = "merchant_pub_key") @SerializedName("merchantPubKey") var merchantPubKey: String? = null
    @PrimaryKey @SerializedName("id") var id: String = ""
    @SerializedName("first6") var first6: String? = null
    @SerializedName("expirationDate") var expirationDate: String? = null
    @SerializedName("token") var token: String? = null
    @SerializedName("last4") var last4: String? = null
    @ColumnInfo(name = "address_zip") @SerializedName("addressZip") var addressZip: String? = null
    @SerializedName("cardType") var cardType: String? = null
    @SerializedName("additionalInfo") var additionalInfo: CardAdditionalInfo? = null
    @JvmField @ColumnInfo(name = "user_uuid") var userUuid: String? = null

    /** The names AccountRepository stamps a fetched card with. */
    var merchantId: String? get() = merchantUuid; set(v) { merchantUuid = v }
    var userId: String? get() = userUuid; set(v) { userUuid = v }

    /** For the Kotlin DAO code (CardsLoader), written against the Java setter. */
    @JvmName("assignId") fun setId(v: String) { id = v }

    /** As the server sends them back for matching the card just added; not stored. */
    @Ignore var name: String? = null
    @Ignore var number: String? = null

    /** Whether the checkout's new-card sheet keeps this card as the default; not stored. */
    @Ignore var useAsDefault: Boolean = false

    /** This card under [token], expiring [month]/[year] as the form holds them, kept as default if [useAsDefault]. */
    fun copy(token: String?, year: String, month: String, useAsDefault: Boolean): CardEntity = CardEntity().also {
        it.merchantUuid = merchantUuid; it.merchantPubKey = merchantPubKey; it.id = id; it.first6 = first6
        it.expirationDate = "$month/$year"; it.token = token; it.last4 = last4; it.addressZip = addressZip
        it.cardType = cardType; it.additionalInfo = additionalInfo; it.userUuid = userUuid; it.name = name; it.number = number
        it.useAsDefault = useAsDefault
    }
}
