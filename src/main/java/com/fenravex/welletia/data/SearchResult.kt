/*
 * One search hit; itemPic is read from the "picture" key, and description, itemPic and updated_at
 * may be null.
 */
package com.fenravex.welletia.data

import com.google.gson.annotations.SerializedName

data class SearchResult(
     val title: String,
     val description: String?,
     val id: Int,
     val views: Int,
     @SerializedName("picture")
     val itemPic: String?,
     val updated_at: Long?
)
