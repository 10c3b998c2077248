/*
 * Holds the merchant's app options, read from JSON by Gson through the SerializedName keys and
 * passed between Android components as a Parcelable. writeToParcel and createFromParcel must visit
 * the fields in the same order: the six constructor fields first, then pointsEnabled, which is not
 * a constructor parameter and so is set after construction.
 */
package app.models

import android.os.Parcel
import android.os.Parcelable
import com.braronia.app.core.models.ItemSettings
import com.braronia.app.core.models.ModifierSettings
import com.google.gson.annotations.SerializedName

/** The merchant's app options: guest mode, QR code, theme, and whether modifiers must be chosen, how items are shown. */
class AdditionalRequirements(
    @SerializedName("modifierSettings") var modifierSettings: ModifierSettings? = null,
    @SerializedName("isRequired") var isRequired: Boolean? = null,
    @SerializedName("guestModeAllowed") var guestModeAllowed: Boolean? = null,
    @SerializedName("qrCodeEnabled") var qrCodeEnabled: Boolean? = null,
    @SerializedName("themeMode") var themeMode: ThemeMode? = null,
    @SerializedName("itemSettings") var itemSettings: ItemSettings? = null,
) : Parcelable {
    /** Whether the loyalty points are checked before checkout (ShowPendingCoroutine). */
    @SerializedName("pointsEnabled") var pointsEnabled: Boolean? = null

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(modifierSettings, flags)
        // writeValue keeps each nullable Boolean as null, true or false, so an absent option is
        // not read back as false.
        dest.writeValue(isRequired)
        dest.writeValue(guestModeAllowed)
        dest.writeValue(qrCodeEnabled)
        // The theme is stored by its enum name, or as null when unset.
        dest.writeString(themeMode?.name)
        dest.writeParcelable(itemSettings, flags)
        // Written last, so it is read last, inside apply after the constructor call.
        dest.writeValue(pointsEnabled)
    }

    companion object CREATOR : Parcelable.Creator<AdditionalRequirements> {
        /**
         * Reads in the write order; a stored theme name goes back through ThemeMode.valueOf, and a
         * null name leaves the theme null.
         */
        override fun createFromParcel(parcel: Parcel) = AdditionalRequirements(
            parcel.readParcelable(ModifierSettings::class.java.classLoader),
            parcel.readValue(null) as Boolean?, parcel.readValue(null) as Boolean?, parcel.readValue(null) as Boolean?,
            parcel.readString()?.let { ThemeMode.valueOf(it) },
            parcel.readParcelable(ItemSettings::class.java.classLoader),
        ).apply { pointsEnabled = parcel.readValue(null) as Boolean? }

        override fun newArray(size: Int): Array<AdditionalRequirements?> = arrayOfNulls(size)
    }
}
