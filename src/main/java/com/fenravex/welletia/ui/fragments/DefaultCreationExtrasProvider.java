/*
 * Supplies CreationExtras for creating view models from a fragment. An optional producer is tried
 * first, and the host activity's default extras are used otherwise. Both fields are fixed at
 * construction and read again on every invoke.
 */
package com.fenravex.welletia.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DefaultCreationExtrasProvider extends Lambda implements Function0 {
    /**
     * May be null; when present it is called on each invoke, so separate calls may return
     * different extras.
     */
    final Function0 extrasProducer;
    final Fragment fragment;

    public DefaultCreationExtrasProvider(Function0 extrasProducer, Fragment fragment) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.fragment = fragment;
    }

    // Falls back to the activity's extras when no producer is given or it yields null
    @Override
    public final CreationExtras invoke() {
        Function0 producer = this.extrasProducer;
        CreationExtras extras;
        if (producer != null) {
            extras = (CreationExtras) producer.invoke();
            if (extras != null) {
                return extras;
            }
        }
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        extras = this.fragment.requireActivity().getDefaultViewModelCreationExtras();
        Intrinsics.checkNotNullExpressionValue(extras, "requireActivity().defaultViewModelCreationExtras");
        return extras;
    }
}
