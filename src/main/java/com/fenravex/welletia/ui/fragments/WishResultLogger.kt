/*
 * Logs a string result that may be null at debug level, tagged with the fragment's class name,
 * when it contains "success"; null and other results log nothing.
 */
package com.fenravex.welletia.ui.fragments

import android.util.Log
import kotlin.jvm.internal.Lambda

internal class WishResultLogger(private val fragment: ListingDetailsFragment) :
    Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val result: String? = p1 as String?
        result?.takeIf { result.contains("success") }?.let {
            Log.d(fragment.javaClass.simpleName, "setupUserInteractionsAddWish: $it")
        }
    }
}
