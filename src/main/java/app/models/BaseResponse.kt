/*
 * Holds the common status, error, message and code fields that the server returns, mapped by Gson
 * and passed between components as a Parcelable. Subclasses extend it to add fields of their own.
 * The four strings are written and read back in the same order with no presence flags, since the
 * Parcel string methods carry null themselves.
 */
package app.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

//standard API response
open class BaseResponse(
    @SerializedName("status") var status: String?,
    @SerializedName("error") var error: String?,
    @SerializedName("message") var message: String?,
    @SerializedName("code") var code: String?
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Compares code ignoring case, so "INCORRECT_ADDRESS" also matches, and a null code gives
     * false.
     */
    fun isBillAddressError(): Boolean = "incorrect_address".equals(code, true)

    override fun toString(): String {
        return "BaseResponse: status $status message $message"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(status)

        dest.writeString(error)

        dest.writeString(message)

        dest.writeString(code)

    }
    /**
     * These constants repeat the JSON keys used in the SerializedName annotations above.
     */
    companion object {

        const val CODE:String = "code"
        const val MESSAGE:String = "message"
        const val ERROR:String = "error"
        const val STATUS:String = "status"

        /**
         * This creator always rebuilds a plain BaseResponse from the four strings, read in the
         * order writeToParcel wrote them.
         */
        @JvmField val CREATOR: Parcelable.Creator<BaseResponse> = object : Parcelable.Creator<BaseResponse> {

            override fun createFromParcel(parcel: Parcel): BaseResponse? {
                return BaseResponse(
                    status = parcel.readString(),
                    error = parcel.readString(),
                    message = parcel.readString(),
                    code = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<BaseResponse?> {
                return arrayOfNulls(size)
            }
        }

    }
}
