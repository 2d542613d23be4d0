/*
 * Holds one message; every field is a nullable var defaulting to null, so it can be built with no
 * arguments.
 */
package com.fenravex.welletia.data

data class MessageItem(
    var body: String?=null,
    var title: String?= null,
    var id: Int?=null,
    var sender: Int?=null,
    var ad_id: Int?=null,
    var store_id: Int?=null,
    var senderName: String?= null,
    var picture: String?= null,
    var created_at: Long? = null,
    var seen: Int?=null

)
