/*
 * Shows the progress bar for true and sets it to GONE for false. invoke casts its argument to
 * Boolean and returns Unit.
 */
package com.fenravex.welletia.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ProgressVisibilityToggle extends Lambda implements Function1 {
    final ProgressBar progressBar;

    public final void applyVisibility(Boolean value) {
        // A null value throws NullPointerException naming "it" here, before booleanValue would
        // unbox it.
        Intrinsics.checkNotNullExpressionValue(value, "it");
        // GONE, unlike INVISIBLE, also frees the space the bar takes up in the layout.
        progressBar.setVisibility(value.booleanValue() ? View.VISIBLE : View.GONE);
    }

    @Override
    public Object invoke(Object arg) {
        applyVisibility((Boolean) arg);
        return Unit.INSTANCE;
    }

    ProgressVisibilityToggle(ProgressBar progressBar) {
        super(1);
        this.progressBar = progressBar;
    }
}
