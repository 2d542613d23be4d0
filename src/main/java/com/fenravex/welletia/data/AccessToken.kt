/*
 * Groups a nullable token string, its expiry (also kept as a string) and nullable user details.
 */
package com.fenravex.welletia.data

data class AccessToken(
    val user: UserDetails?,
    val token: String?,
    val expires_in: String?
)
