package com.fenravex.welletia.data

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import java.util.Locale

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

    ) {
    /**
     * The ISO alpha-2 code that belongs to alpha3Code ("AUT" gives "AT"), or its first two letters
     * when Java knows no such code, so a country from a resolved address, held there as alpha-2,
     * keeps its code. Null only when alpha3Code is.
     */
    val alpha2Code: String?
        get() = Locale.getISOCountries().firstOrNull { Locale("", it).isO3Country == alpha3Code } ?: alpha3Code?.take(2)
}
