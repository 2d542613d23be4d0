/*
 * Store holds a store record with its counters, flags and optional owner, and can be sent through
 * an Android Parcel. writeToParcel writes each field in a fixed order, and
 * CREATOR.createFromParcel reads them back in the same order. An int flag comes before the nested
 * UserDetails, and that object writes and reads its own fields in the same parcel. Adding or
 * reordering a field means changing both methods in step.
 */
package com.fenravex.welletia.data

import android.os.Parcel
import android.os.Parcelable

data class Store(
    var description: String,
    var name: String,
    var phone: String?,
    var picture: String?,
    var rating: Float = 0F,
    var views: Int,
    var user_id: Int,
    var id: Int,
    var created_at: Long,
    var updated_at: Long,
    var is_liking: Int,
    var adsCount: Int,
    var followersCount: Int,
    var is_following: Int,
    var user: UserDetails? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeString(picture)
        parcel.writeFloat(rating)
        parcel.writeInt(views)
        parcel.writeInt(user_id)
        parcel.writeInt(id)
        parcel.writeLong(created_at)
        parcel.writeLong(updated_at)
        parcel.writeInt(is_liking)
        parcel.writeInt(adsCount)
        parcel.writeInt(followersCount)
        parcel.writeInt(is_following)

        // The flag is 0 when the user is absent and 1 when present, so the reader knows whether
        // UserDetails fields follow. If the user is absent, nothing more is written.
        if (user == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            user!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Store> {
        /**
         * Reads must mirror writeToParcel's order. Named arguments only match constructor
         * parameters; they do not change the read sequence. The !! on description and name throws
         * if either was written as null.
         */
        override fun createFromParcel(parcel: Parcel): Store {
            return Store(
                description = parcel.readString()!!,
                name = parcel.readString()!!,
                phone = parcel.readString(),
                picture = parcel.readString(),
                rating = parcel.readFloat(),
                views = parcel.readInt(),
                user_id = parcel.readInt(),
                id = parcel.readInt(),
                created_at = parcel.readLong(),
                updated_at = parcel.readLong(),
                is_liking = parcel.readInt(),
                adsCount = parcel.readInt(),
                followersCount = parcel.readInt(),
                is_following = parcel.readInt(),
                user = if (parcel.readInt() == 0) null else UserDetails.createFromParcel(parcel)
            )

        }

        override fun newArray(size: Int): Array<Store?> {
            return arrayOfNulls(size)
        }
    }
}
