/*
 * One page of AdItem listings read by Gson, with paging counters; JSON keys match property names.
 */
package com.fenravex.welletia.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ListingsListResponse(
    @SerializedName("data")
    val data: List<AdItem>,
    val current_page: Int,
    val next_page_url: String,
    val page: Int,
    val total: Int
)
