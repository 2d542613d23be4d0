/*
 * One page of messages, with the list read from the "data" key plus paging counters and a total.
 */
package com.fenravex.welletia.data

import com.google.gson.annotations.SerializedName

data class MessageListResponse(
    @SerializedName("data")
    val data: List<MessageItem>,
    val current_page: Int,
    val next_page_url: String,
    val page: Int,
    val total: Int
)
