package com.fenravex.welletia.ui.fragments;

import android.widget.Toast;

import com.fenravex.welletia.free.R;

import gb.s_2;

import rb.l_2;

import sb.o_2;

final class ResultToastShower extends o_2 implements l_2 {
    final StoreDetailsFragment fragment;

    public final void showResultToast(String result) {
        if (result.equals("success")) {
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.success), 0).show();
        } else {
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.failure), 0).show();
        }
    }

    @Override
    public Object f(Object arg) {
        showResultToast((String) arg);
        return s_2.a;
    }

    ResultToastShower(StoreDetailsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
