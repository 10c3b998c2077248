/*
 * Holds a promotional banner's text, image, link, call to action and featured flag, filled from
 * JSON by Gson. Its Parcelable support writes only a single marker int. createFromParcel reads
 * that int and returns a banner with default values, so no field values travel through a Parcel.
 */
package app.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class PromoBanner : Parcelable {

    /**
     * uuid defaults to an empty string rather than null, so id never returns null.
     */
    @SerializedName("uuid") var uuid = ""
    @SerializedName("title") var title: String? = null
    @SerializedName("description") var description: String? = null
    @SerializedName("url") var url: String? = null
    /**
     * Java sees these two functions as urlText() and titleText(), next to the getUrl() and
     * getTitle() getters the properties already generate.
     */
    @JvmName("urlText") fun url(): String? = url
    @JvmName("titleText") fun title(): String? = title
    @SerializedName("image") var image: String? = null

    @SerializedName("callAction") var callAction: String? = null
    @SerializedName("isFeatured") var isFeatured: Boolean? = null

    /** The banner's id (its uuid). */
    val id: String get() = uuid

    override fun describeContents() = 0

    /**
     * Compares all seven JSON fields; id needs no check because it is derived from uuid.
     */
    override fun equals(other: Any?): Boolean {
        return other is PromoBanner && other.uuid == uuid && other.callAction == callAction
                && other.image == image && other.url == url && other.title == title && other.description == description
                && other.isFeatured == isFeatured
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PromoBanner> = object : Parcelable.Creator<PromoBanner> {
            override fun createFromParcel(parcel: Parcel): PromoBanner {
                // Consumes the one int that writeToParcel wrote, which keeps the parcel's read
                // position in step.
                parcel.readInt()
                return PromoBanner()
            }

            override fun newArray(size: Int): Array<PromoBanner?> = arrayOfNulls(size)
        }
    }
}
