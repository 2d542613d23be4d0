/*
 * Shows a short toast for a result string on StoreDetailsFragment: exactly "success" gives the
 * success message, and any other string gives the failure message.
 */
package com.fenravex.welletia.ui.fragments;

import android.widget.Toast;

import com.fenravex.welletia.free.R;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class ResultToastDisplay extends Lambda implements Function1 {
    final StoreDetailsFragment fragment;

    public final void showResultToast(String result) {
        // The match is case-sensitive, so "Success" shows the failure toast; result must be
        // non-null because equals is called on it.
        if (result.equals("success")) {
            // requireContext throws IllegalStateException if the fragment is no longer attached
            // when the result arrives.
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.failure), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Object invoke(Object arg) {
        showResultToast((String) arg);
        return Unit.INSTANCE;
    }

    ResultToastDisplay(StoreDetailsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
