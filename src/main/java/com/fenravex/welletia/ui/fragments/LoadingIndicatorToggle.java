package com.fenravex.welletia.ui.fragments;

import android.widget.ProgressBar;

import gb.s_2;

import rb.l_2;

import sb.n_2;
import sb.o_2;

final class LoadingIndicatorToggle extends o_2 implements l_2 {
    final ProgressBar progressBar;

    public final void applyVisibility(Boolean value) {
        n_2.e(value, "it");
        if (value) {
            progressBar.setVisibility(0);
        } else {
            progressBar.setVisibility(8);
        }
    }

    @Override
    public Object f(Object arg) {
        applyVisibility((Boolean) arg);
        return s_2.a;
    }

    LoadingIndicatorToggle(ProgressBar progressBar) {
        super(1);
        this.progressBar = progressBar;
    }
}
