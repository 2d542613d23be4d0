package com.fenravex.welletia.ui.fragments;

import gb.s_2;

import rb.l_2;

import sb.n_2;
import sb.o_2;

final class LongForwarder extends o_2 implements l_2 {
    final l_2 listener;

    LongForwarder(l_2 listener) {
        super(1);
        this.listener = listener;
    }

    public final void forwardValue(Long value) {
        l_2 target = this.listener;
        n_2.e(value, "it");
        target.f(value);
    }

    @Override
    public Object f(Object arg) {
        forwardValue((Long) arg);
        return s_2.a;
    }
}
