/*
 * Comment on a store, with its author and creation time; every field is nullable.
 */
package com.fenravex.welletia.data

data class StoreComment constructor(
    var store_id: Int? = null,
    var id: Int? = null,
    var comment: String? = null,
    var user: UserDetails? = null,
    var created_at: Long?
)
