/*
 * One page of stores from the "data" key, with paging fields but no total.
 */
package com.fenravex.welletia.data

import com.google.gson.annotations.SerializedName

data class PagedStoresListResponse(
    @SerializedName("data")
    val data: List<Store>,
    val current_page: Int,
    val next_page_url: String,
    val page: Int
)
