/*
 * Sets a progress bar's visibility from a Boolean: true makes it VISIBLE and false makes it GONE.
 */
package com.fenravex.welletia.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class ProgressVisibilityListener extends Lambda implements Function1 {
    final ProgressBar progressBar;

    public final void applyVisibility(Boolean value) {
        // A null value is skipped, which leaves the bar's current visibility unchanged instead of
        // throwing.
        if (value != null) {
            progressBar.setVisibility(value.booleanValue() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public Object invoke(Object arg) {
        applyVisibility((Boolean) arg);
        return Unit.INSTANCE;
    }

    ProgressVisibilityListener(ProgressBar progressBar) {
        super(1);
        this.progressBar = progressBar;
    }
}
