package com.fenravex.welletia.ui.fragments

import android.view.View
import android.widget.ProgressBar

class ProgressVisibilityListener(
    private val progress: ProgressBar
) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        progress.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
