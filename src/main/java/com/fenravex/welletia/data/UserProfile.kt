/*
 * Holds a user's profile as Gson reads it, with the JSON key "picture" filling userPic, and lets
 * it travel between Android components as a Parcelable. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them. Each nullable Long or Float is preceded by an int
 * flag: 0 for null, 1 for a value that follows.
 */
package com.fenravex.welletia.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserProfile(val name:String?,val lastName:String?,val id: Int,
                       @SerializedName("picture")  val userPic: String?,val bio:String?,val created_at:Long?,val rating:Float?):Parcelable {
    /**
     * Reads in write order. For example, a null rating comes back as flag 0 with no float after
     * it, so rating stays null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readFloat()
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(lastName)
        out.writeInt(id)
        out.writeString(userPic)
        out.writeString(bio)
        // Parcel's writeLong takes no null, so the flag carries nullness. Dropping it on either
        // side would shift every later read.
        if (created_at == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(created_at)
        }
        if (rating == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(rating)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserProfile> {
        override fun createFromParcel(parcel: Parcel): UserProfile {
            return UserProfile(parcel)
        }

        override fun newArray(size: Int): Array<UserProfile?> {
            return arrayOfNulls(size)
        }
    }
}
