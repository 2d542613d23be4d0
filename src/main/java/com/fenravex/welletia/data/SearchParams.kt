/*
 * Search filters that can travel in a Bundle or Intent through @Parcelize; only term is required,
 * and every other field defaults to zero or empty text.
 */
package com.fenravex.welletia.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SearchParams(
    val term: String,
    var selectedCategories: String = "0",
    var condition: String = "",
    var searchDate: Long = 0,
    var minPrice: Int = 0,
    var maxPrice: Int = 0,
    var year: Int = 0,
    var model: String = "",
    var rating: Int=0
    ):Parcelable
