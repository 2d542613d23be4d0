/*
 * UserDetails is a user profile that Gson can fill, with the JSON key "picture" mapped to userPic,
 * and that can also be passed through a Parcel. The Parcel constructor reads fields in the order
 * writeToParcel writes them. Each nullable Long is stored as an int flag, followed by the value
 * only when the flag is 1.
 */
package com.fenravex.welletia.data

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class UserDetails(
    val name: String?, val lastName: String?,
    val id: Int, val email: String?,
    @SerializedName("picture") val userPic: String?,
    val birth_date: Long?, val bio: String?,
    val created_at: Long?
) : Parcelable {
    /**
     * Positional arguments follow the constructor order. For example, if birth_date was written as
     * a single 0, no long is read, and the next string read is bio.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(lastName)
        parcel.writeInt(id)
        parcel.writeString(email)
        parcel.writeString(userPic)
        // Writing a flag before the long tells the reader whether a long follows, so a null value
        // writes nothing after it and later fields stay in order.
        if (birth_date == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(birth_date)
        }
        parcel.writeString(bio)
        if (created_at == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(created_at)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR :
        Parcelable.Creator<UserDetails> {
        /**
         * Store.createFromParcel also calls this. It reads from the parcel's current position,
         * right after Store's presence flag.
         */
        override fun createFromParcel(parcel: Parcel): UserDetails {
            return UserDetails(parcel)
        }

        override fun newArray(size: Int): Array<UserDetails?> {
            return arrayOfNulls(size)
        }
    }
}
