/*
 * Immutable record of a shared picture's name, path and size.
 */
package com.fenravex.welletia.data

data class SharedPictureInfo(val name: String, val path: String, val size: String)
