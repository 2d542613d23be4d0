package com.fenravex.welletia.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import rb.a_2;

import sb.n_2;
import sb.o_2;

public final class ActivityViewModelStoreProvider extends o_2 implements a_2 {
    final Fragment fragment;

    @Override
    public final ViewModelStore invoke() {
        ViewModelStore viewModelStore = this.fragment.requireActivity().getViewModelStore();
        n_2.e(viewModelStore, "requireActivity().viewModelStore");
        return viewModelStore;
    }

    public ActivityViewModelStoreProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
