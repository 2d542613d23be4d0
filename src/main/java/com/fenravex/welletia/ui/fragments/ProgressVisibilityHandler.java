package com.fenravex.welletia.ui.fragments;

import android.view.View;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Progress handler created anew on each send in ChatFragment. True shows the bar and false removes
 * it (GONE). A null value fails when unboxed.
 */
final class ProgressVisibilityHandler extends Lambda implements Function1 {

    final ChatFragment fragment;

    ProgressVisibilityHandler(ChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    public final void setProgressVisible(Boolean it) {
        View progressBar = ChatFragment.getBinding(fragment).progressBar;
        Intrinsics.checkNotNullExpressionValue(progressBar, "binding.progressBar");
        Intrinsics.checkNotNullExpressionValue(it, "it");
        progressBar.setVisibility(it ? View.VISIBLE : View.GONE);
    }

    @Override
    public Object invoke(Object value) {
        this.setProgressVisible((Boolean)value);
        return Unit.INSTANCE;
    }
}
