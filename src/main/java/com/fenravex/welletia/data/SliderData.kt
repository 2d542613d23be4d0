/*
 * Holds one slider entry's image URL, which may be null.
 */
package com.fenravex.welletia.data

data class SliderData(val imgUrl: String?)
