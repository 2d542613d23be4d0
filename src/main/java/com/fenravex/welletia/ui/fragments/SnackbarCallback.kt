package com.fenravex.welletia.ui.fragments

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.fenravex.welletia.App
import app.session.AdsManager

class SnackbarCallback(private val fragment: AddNewAdFragment) : BaseTransientBottomBar.BaseCallback<Snackbar>() {
    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
        // Once the fragment is detached, nothing runs, including the super call, since
        // requireContext would throw.
        if (fragment.isAdded) {
            AdsManager.showInterstitial(
                fragment.requireContext(),
                fragment.adData
            )
            // The next ad loads only when App.unusedCount is exactly zero.
            if (App.unusedCount == 0) {
                fragment.loadNextAd()
            }
            super.onDismissed(transientBottomBar, event)
        }
    }
}
