/*
 * Parcelable tournament record whose four string fields are read from the parcel in declaration
 * order, the same order writeToParcel writes them. On API 26 and above, construction parses
 * endTime and rewrites it in ISO date-time form, so a parcelled copy carries the normalised text
 * and is parsed again on recreation.
 */
package app.tournament

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

class Tournament(parcel: Parcel) : Parcelable {

    @SerializedName("id")
    val identifier: String = parcel.readString().orEmpty()
    @SerializedName("tournament_end_time")
    var endTime: String? = parcel.readString()
    @SerializedName("tournament_title")
    val title: String? = parcel.readString()
    @SerializedName("tournament_payload")
    val payload: String? = parcel.readString()

    init {
        var utcDateTime : ZonedDateTime? = null
        // Below API 26, or with no end time, endTime keeps the text exactly as read.
        if (endTime != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")
            // Input that matches neither the pattern nor ISO form throws here, during construction.
            utcDateTime = try {
                // The pattern's Z accepts offsets such as +0700; the ISO fallback then handles
                // already normalised text, including copies recreated from a parcel.
                ZonedDateTime.parse(endTime, formatter)
            } catch (e: DateTimeParseException) {
                ZonedDateTime.parse(endTime)
            }
        }
        formatEndTime(utcDateTime)
    }
    fun formatEndTime(utcTime: ZonedDateTime?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (utcTime != null) {
                // ISO_DATE_TIME prints the offset with a colon, so an input offset of +0700 comes
                // out as +07:00.
                endTime = utcTime.format(DateTimeFormatter.ISO_DATE_TIME)
            }
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Tournament> = TournamentCreator()
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(identifier)
        dest.writeString(endTime)
        dest.writeString(title)
        dest.writeString(payload)
    }
}
