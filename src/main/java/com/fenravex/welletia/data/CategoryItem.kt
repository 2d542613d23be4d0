/*
 * Mutable category record: an id and name, with description, numItems and picture nullable.
 */
package com.fenravex.welletia.data

data class CategoryItem(
    var id: Int,
    var name: String,
    var description: String?,
    var numItems: String?,
    var picture: String?
)
