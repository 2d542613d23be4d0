/*
 * Wraps one nullable picture string so AdItem can parcel a list of them inline, each as a single
 * string entry.
 */
package com.fenravex.welletia.data

import android.os.Parcel
import android.os.Parcelable

data class AdPicture(
    val picture: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()
    ) {
    }

    /**
     * writeString accepts null, so no presence flag is needed, and readString in the constructor
     * reads it back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(picture)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdPicture> {
        override fun createFromParcel(parcel: Parcel): AdPicture {
            return AdPicture(parcel)
        }

        override fun newArray(size: Int): Array<AdPicture?> {
            return arrayOfNulls(size)
        }
    }
}
