/*
 * Immutable address with country code and name, state, city and coordinates, all nullable.
 */
package com.fenravex.welletia.data

import androidx.annotation.Keep

@Keep
data class LocalAddress(

    val countryCode: String?,
    val country: String?,
    val state: String?,
    val city: String?,
    val longitude: Double?,
    val latitude: Double?,


)
