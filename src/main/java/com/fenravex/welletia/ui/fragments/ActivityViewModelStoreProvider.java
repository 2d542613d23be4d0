/*
 * Supplies, on each call, the ViewModelStore of the activity that hosts the given fragment, so
 * view models taken from it are shared with that activity rather than scoped to the fragment.
 */
package com.fenravex.welletia.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActivityViewModelStoreProvider extends Lambda implements Function0 {
    final Fragment fragment;

    @Override
    public final ViewModelStore invoke() {
        // requireActivity throws IllegalStateException while the fragment is detached, so this
        // runs only after attachment.
        ViewModelStore viewModelStore = this.fragment.requireActivity().getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "requireActivity().viewModelStore");
        return viewModelStore;
    }

    public ActivityViewModelStoreProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
