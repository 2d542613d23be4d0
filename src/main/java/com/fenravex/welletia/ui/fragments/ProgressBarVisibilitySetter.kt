/*
 * Shows the progress bar for true and sets it to GONE for false; a null or non-Boolean value
 * throws on the cast.
 */
package com.fenravex.welletia.ui.fragments

import android.view.View
import android.widget.ProgressBar
import kotlin.jvm.internal.Lambda

internal class ProgressBarVisibilitySetter(private val progressBar: ProgressBar) :
    Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val isLoading = p1 as Boolean
        progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
