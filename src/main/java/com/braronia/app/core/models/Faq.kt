/*
 * Holds one help-page question and answer and parcels them as two strings, question then answer;
 * the CREATOR reads them back in that same order, so the writer and reader must change together.
 */
package com.braronia.app.core.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** One question and answer of the merchant's help page. */
class Faq(
    @SerializedName("question") var question: String? = null,
    @SerializedName("answer") var answer: String? = null,
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(question)
        dest.writeString(answer)
    }

    companion object CREATOR : Parcelable.Creator<Faq> {
        /**
         * Either field may come back null, since writeString keeps a null.
         */
        override fun createFromParcel(parcel: Parcel) = Faq(parcel.readString(), parcel.readString())
        override fun newArray(size: Int): Array<Faq?> = arrayOfNulls(size)
    }
}
