package com.fenravex.welletia.ui.fragments

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import db.StoreRestorer

class AddNewStoreSnackbarCallback(
    private val fragment: AddNewStoreFragment,
) : BaseTransientBottomBar.BaseCallback<Snackbar>() {

    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
        handleDismissed(transientBottomBar, event)
    }

    fun handleDismissed(transientBottomBar: Snackbar?, event: Int) {
        if (!fragment.isAdded) return
        val context = fragment.requireContext()
        StoreRestorer.restore(context, fragment.stores)
        super.onDismissed(transientBottomBar, event)
    }
}
