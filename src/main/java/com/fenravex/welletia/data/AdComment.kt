/*
 * Holds a comment, its id, a Long creation time and user details; every field is mutable and
 * defaults to null, so it can be built with no arguments.
 */
package com.fenravex.welletia.data

data class AdComment(
    var comment: String? = null,
    var id: Int? = null,
    var created_at: Long? = null,
    var user: UserDetails? = null
)
