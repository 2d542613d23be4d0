package com.fenravex.welletia.ui.fragments;

import android.widget.ProgressBar;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LoadingIndicatorToggleAlt extends Lambda implements Function1 {
    final ProgressBar progressBar;

    public final void applyVisibility(Boolean value) {
        Intrinsics.checkNotNullExpressionValue(value, "it");
        if (value) {
            progressBar.setVisibility(0);
        } else {
            progressBar.setVisibility(8);
        }
    }

    @Override
    public Object invoke(Object arg) {
        applyVisibility((Boolean) arg);
        return Unit.INSTANCE;
    }

    LoadingIndicatorToggleAlt(ProgressBar progressBar) {
        super(1);
        this.progressBar = progressBar;
    }
}
