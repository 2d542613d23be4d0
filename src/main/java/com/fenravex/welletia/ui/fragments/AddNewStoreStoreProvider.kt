/*
 * Returns the host activity's ViewModelStore, so view models resolved from it are scoped to the
 * activity, not this fragment.
 */
package com.fenravex.welletia.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class AddNewStoreStoreProvider(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
