package com.fenravex.welletia.ui.fragments;

import androidx.fragment.app.Fragment;

import rb.a_2;

import sb.n_2;
import sb.o_2;

public final class DefaultCreationExtrasProvider extends o_2 implements a_2 {
    final a_2 extrasProducer;
    final Fragment fragment;

    public DefaultCreationExtrasProvider(a_2 extrasProducer, Fragment fragment) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.fragment = fragment;
    }

    // Falls back to the activity's extras when no producer is given or it yields null
    @Override
    public final v0.a_2 invoke() {
        a_2 producer = this.extrasProducer;
        v0.a_2 extras;
        if (producer != null) {
            extras = (v0.a_2) producer.invoke();
            if (extras != null) {
                return extras;
            }
        }
        extras = this.fragment.requireActivity().getDefaultViewModelCreationExtras();
        n_2.e(extras, "requireActivity().defaultViewModelCreationExtras");
        return extras;
    }
}
