package com.fenravex.welletia.data

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * name and alpha3Code have no defaults, so input must supply both.
 */
@Keep
@Serializable
data class CountryItem(
    var id: Int? = null,
    var name: String,
    var picture: String? =null,
    var alpha3Code: String?,

    )
