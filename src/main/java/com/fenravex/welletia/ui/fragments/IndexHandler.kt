/*
 * Converts a numeric value to an Int index and passes it to the fragment's picture-click handler.
 */
package com.fenravex.welletia.ui.fragments

import kotlin.jvm.internal.Lambda

private class IndexHandler(private val fragment: ListingDetailsFragment) :
    Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val index = (p1 as Number).toInt()
        fragment.onPictureClicked(index)
    }
}
