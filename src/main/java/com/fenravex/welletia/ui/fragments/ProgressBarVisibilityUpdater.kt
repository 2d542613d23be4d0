/*
 * Makes the progress bar visible for true and GONE for false; the cast throws for null or any
 * non-Boolean value.
 */
package com.fenravex.welletia.ui.fragments

import android.view.View
import android.widget.ProgressBar
import kotlin.jvm.internal.Lambda

internal class ProgressBarVisibilityUpdater(private val progressBar: ProgressBar) :
    Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val isLoading = p1 as Boolean
        progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
