/*
 * Holds the app-wide settings that Gson maps from the server's JSON and passes them between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must stay in
 * lockstep. Each nullable nested object is preceded by an int flag, 1 when present and 0 when
 * absent, and the faq list adds an item count after its flag. userId is not a constructor
 * argument, so it is written last and restored in an apply block after construction. Adding or
 * reordering a field means changing both methods in the same order.
 */
package app.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.braronia.app.core.models.Faq
import com.braronia.app.core.models.SplashBgImage

class AppSettings(

    @SerializedName("slogan")
    val slogan: String?,

    @SerializedName("managedBy")
    val managedBy: AgentInfo?,

    @SerializedName("additionalReqs")
    val additionalReqs: AdditionalRequirements?,

    @SerializedName("maintenance")
    val maintenance: MaintenanceInfo?,

    @SerializedName("android")
    val android: AndroidConfig?,

    @SerializedName("legalPages")
    val legalPages: ContactInfo?,

    @SerializedName("faqs")
    val faqs: ArrayList<Faq>?,

    @SerializedName("splashBgImageUrl")
    val splashBgImage: SplashBgImage?,

    @SerializedName("articlesAsHome")
    val articlesAsHome: Boolean?,

    @SerializedName("articlesSlogan")
    val articlesSlogan: String?

) : Parcelable {
    /**
     * Java callers see this as maintenanceInfo(), next to the getMaintenance() getter that the
     * property already generates.
     */
    @JvmName("maintenanceInfo") fun maintenance(): MaintenanceInfo? = maintenance
    /** The user these settings were loaded for; null for a guest. */
    var userId: String? = null


    override fun describeContents(): Int = 0

    /**
     * Each optional field costs one int when null and is followed by its own data only when
     * present. Nested types write themselves through their own writeToParcel, and their creators
     * read that data back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {

        // Strings need no presence flag, because writeString accepts null and readString returns
        // it again.
        dest.writeString(slogan)

        //managed by
        managedBy?.let {
            dest.writeInt(1)
            managedBy.writeToParcel(dest, flags)

        }?: run {
            dest.writeInt(0)
        }

        //additional reqs
        additionalReqs?.let {
            dest.writeInt(1)
            additionalReqs.writeToParcel(dest, flags)
        }?: run {
            dest.writeInt(0)
        }

        //maintenance
        maintenance?.let {
            dest.writeInt(1)
            maintenance.writeToParcel(dest, flags)
        }?: run {
            dest.writeInt(0)
        }

        //android
        android?.let {
            dest.writeInt(1)
            android.writeToParcel(dest, flags)
        }?: run {
            dest.writeInt(0)
        }

        //legal pages
        legalPages?.let {
            dest.writeInt(1)
            legalPages.writeToParcel(dest, flags)
        }?: run {
            dest.writeInt(0)
        }


        //faqs
        faqs?.let {
            dest.writeInt(1)
            // The count comes before the items so the reader knows how many Faq entries follow.
            // For example, two faqs write 1, then 2, then each faq's data in list order.
            dest.writeInt(faqs.size)
            for (item in faqs.iterator()) {
                item.writeToParcel(dest, flags)
            }
        }?: run {
            dest.writeInt(0)
        }


        //image
        splashBgImage?.let {
            dest.writeInt(1)
            splashBgImage.writeToParcel(dest, flags)
        }?: run {
            dest.writeInt(0)
        }


        // The flag keeps a null articlesAsHome distinct from false, which a bare boolean could not
        // express.
        articlesAsHome?.let {
            dest.writeInt(1)
            dest.writeBoolean(articlesAsHome)
        }?: run {
            dest.writeInt(0)
        }


        dest.writeString(articlesSlogan)

        // userId comes after every constructor field, matching the read inside the apply block of
        // createFromParcel.
        dest.writeString(userId)

    }

    /**
     * Because the companion object is named CREATOR, it becomes the static field the Android
     * framework looks up. It reads values back in exactly the order writeToParcel wrote them.
     */
    companion object CREATOR : Parcelable.Creator<AppSettings> {
        override fun createFromParcel(parcel: Parcel): AppSettings? = AppSettings(

            //slogan
            parcel.readString(),

            //managedBy
            if (parcel.readInt() != 0) AgentInfo.CREATOR.createFromParcel(parcel) else null,


            //additionalReqs
            if (parcel.readInt() != 0) AdditionalRequirements.CREATOR.createFromParcel(parcel) else null,

            //maintenance
            if (parcel.readInt() != 0 ) MaintenanceInfo.CREATOR.createFromParcel(parcel) else null,

            //android
            if (parcel.readInt() != 0 ) AndroidConfig.CREATOR.createFromParcel(parcel) else null,

            //legalpages
            if (parcel.readInt() != 0 ) ContactInfo.CREATOR.createFromParcel(parcel) else null,

            //faqs
            if (parcel.readInt() != 0 ) {
                ArrayList<Faq>().apply {
                    // The count written after the flag drives the loop. A count of 0 yields an
                    // empty list rather than null, so an empty list stays distinct from a missing
                    // one.
                    val length = parcel.readInt()
                    for (i in 0 until length) {
                        this.add(Faq.CREATOR.createFromParcel(parcel))
                    }
                }
            } else null,

            //splash image
            if (parcel.readInt() != 0 ) SplashBgImage.CREATOR.createFromParcel(parcel) else null,

             //articlesAsHome
            if (parcel.readInt() != 0) parcel.readBoolean() else null,

            //articles slogan
            parcel.readString()

        ).apply {
            //user id
            userId = parcel.readString()
        }

        override fun newArray(size: Int): Array<AppSettings?> = arrayOfNulls(size)
    }
}
