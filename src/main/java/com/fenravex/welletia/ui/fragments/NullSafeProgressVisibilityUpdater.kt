/*
 * Shows the progress bar while the value is true and hides it with GONE when the value is false.
 */
package com.fenravex.welletia.ui.fragments

import android.view.View
import android.widget.ProgressBar
import kotlin.jvm.internal.Lambda

internal class NullSafeProgressVisibilityUpdater(private val progressBar: ProgressBar) :
    Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // A null value is accepted and leaves the visibility unchanged.
        val isLoading = p1 as Boolean?
        isLoading?.let {
            progressBar.visibility = if (it) View.VISIBLE else View.GONE
        }
    }
}
