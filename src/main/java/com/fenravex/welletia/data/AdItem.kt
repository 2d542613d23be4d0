/*
 * Holds one ad listing with its text fields, counters, ids, picture list and owning user, and
 * moves it between Android components as a Parcel. The secondary constructor reads values in
 * exactly the order writeToParcel writes them, and the CREATOR companion rebuilds instances
 * through that constructor. Adding, removing or reordering a field in one place but not the other
 * shifts every later read onto the wrong value. Nested AdPicture and UserDetails values are
 * written inline by their own writeToParcel and read back through their CREATORs.
 */
package com.fenravex.welletia.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Fields without defaults, such as created_at, pictures, views and the id fields, must be passed
 * on every direct construction, though pictures may still be null.
 */
data class AdItem(

    var title: String? = null,
    var description: String? = null,
    var created_at: Long,
    var type: String? = null,
    var model: String? = null,
    var year: String? = null,
    var picture: String? = null,
    var link: String? = null,
    var program_name: String? = null,
    var pictures: List<AdPicture>?,
    var price: String? = null,
    var city: String? = null,
    var phone: String? = null,
    var condition: String? = null,
    var contact: String? = null,
    var views: Int,
    var ad_id: Int? = null,
    var total_likes: Int = 0,
    var comments_count: Int = 0,
    var shares_count: Int = 0,
    var id: Int,
    var user_id: Int,
    var category_id: Int,
    var store_id: Int,
    var is_wishing: Int = 0,
    var is_liking: Int = 0,
    var user: UserDetails? = null
) : Parcelable {
    // Nullable values are preceded by a presence flag (0 = null, 1 = present)
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { AdPicture.CREATOR.createFromParcel(parcel) },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() != 0) UserDetails.CREATOR.createFromParcel(parcel) else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(title)
            writeString(description)
            writeLong(created_at)
            writeString(type)
            writeString(model)
            writeString(year)
            writeString(picture)
            writeString(link)
            writeString(program_name)
            // Copying the var property into a local val lets Kotlin smart-cast it to non-null,
            // since the property itself could change between the check and the use.
            val adPictures = pictures
            if (adPictures == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The count follows the presence flag so the reader knows how many entries to
                // rebuild; three pictures give 1, 3, then three strings.
                writeInt(adPictures.size)
                for (adPicture in adPictures) {
                    adPicture.writeToParcel(this, flags)
                }
            }
            writeString(price)
            writeString(city)
            writeString(phone)
            writeString(condition)
            writeString(contact)
            writeInt(views)
            // Plain String fields need no flag because writeString accepts null, but writeInt
            // takes no null, so the nullable ad_id gets one.
            val adId = ad_id
            if (adId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(adId)
            }
            writeInt(total_likes)
            writeInt(comments_count)
            writeInt(shares_count)
            writeInt(id)
            writeInt(user_id)
            writeInt(category_id)
            writeInt(store_id)
            writeInt(is_wishing)
            writeInt(is_liking)
            val adUser = user
            if (adUser == null) {
                writeInt(0)
            } else {
                writeInt(1)
                adUser.writeToParcel(this, flags)
            }
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static field Android looks up when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<AdItem> {
        override fun createFromParcel(parcel: Parcel): AdItem {
            return AdItem(parcel)
        }

        override fun newArray(size: Int): Array<AdItem?> {
            return arrayOfNulls(size)
        }
    }
}
