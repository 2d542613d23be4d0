package com.fenravex.welletia.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class HomeStoreProviderC(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
