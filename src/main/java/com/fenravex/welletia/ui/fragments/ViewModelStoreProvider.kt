/*
 * Returns the hosting activity's ViewModelStore, so the fragment can share ViewModels scoped to
 * the activity; throws when the fragment is not attached.
 */
package com.fenravex.welletia.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class ViewModelStoreProvider(private val fragment: Fragment) :
    Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
