/*
 * Logs a string result at debug level, tagged with the fragment's class name, only when it
 * contains "success"; other results are ignored.
 */
package com.fenravex.welletia.ui.fragments

import android.util.Log
import kotlin.jvm.internal.Lambda

internal class ReportResultLogger(private val fragment: ListingDetailsFragment) :
    Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val result = p1 as String
        result.takeIf { it.contains("success") }?.let {
            Log.d(fragment.javaClass.simpleName, "showReportMenuSuccess: $it")
        }
    }
}
