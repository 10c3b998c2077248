/*
 * Recreates Tournament objects from parcels and supplies correctly sized empty arrays for
 * Android's Parcelable machinery.
 */
package app.tournament

import android.os.Parcel
import android.os.Parcelable

class TournamentCreator : Parcelable.Creator<Tournament> {
    override fun createFromParcel(source: Parcel): Tournament {
        return Tournament(source)
    }

    override fun newArray(size: Int): Array<Tournament?> {
        return arrayOfNulls(size)
    }
}
