/*
 * Makes a list of AdItem Parcelable by writing its size followed by each item's own parcel data.
 */
package com.fenravex.welletia.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ListOfAdItems(val listOfAds: ArrayList<AdItem>) : Parcelable {


    /**
     * Rebuilds the list by reading the count, then that many AdItems in the order writeToParcel
     * wrote them; changing one side without the other misreads the parcel.
     */
    private constructor(parcel: Parcel) : this(
        ArrayList<AdItem>().apply {
            parcel.readInt().run {
                repeat(this) {
                    AdItem.CREATOR.createFromParcel(parcel).run {
                        add(this)
                    }
                }
            }
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        listOfAds.run {
            out.writeInt(size)
            forEach {
                it.writeToParcel(out, flags)
            }
        }
    }

    class Creator :  Parcelable.Creator<ListOfAdItems>  {
        override fun createFromParcel(source: Parcel): ListOfAdItems = ListOfAdItems(source)   // delegate to the constructor
        override fun newArray(size: Int): Array<ListOfAdItems?> = arrayOfNulls(size)
    }

    companion object  {
        /**
         * Android finds the creator through this static CREATOR field when unparceling.
         */
        @JvmField
        val CREATOR:  Parcelable.Creator<ListOfAdItems>
                = Creator()
    }

}
