package com.fenravex.welletia.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import gb.s_2;

import rb.l_2;

import sb.n_2;
import sb.o_2;

final class ProgressBarVisibilityHandler extends o_2 implements l_2 {
    final ProgressBar progressBar;

    public final void applyProgressVisibility(Boolean value) {
        View view = progressBar;
        n_2.e(view, "progressBar");
        n_2.e(value, "it");
        view.setVisibility(value.booleanValue() ? 0 : 8);
    }

    @Override
    public Object f(Object arg) {
        applyProgressVisibility((Boolean) arg);
        return s_2.a;
    }

    ProgressBarVisibilityHandler(ProgressBar progressBar) {
        super(1);
        this.progressBar = progressBar;
    }
}
