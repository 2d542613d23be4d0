/*
 * Supplies the host activity's ViewModelStore, so view models built through it live as long as the
 * activity.
 */
package com.fenravex.welletia.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStore(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment
            .requireActivity()
            .viewModelStore
    }
}
