package com.fenravex.welletia.ui.fragments;

import android.util.Log;
import android.widget.TextView;

import gb.s_2;

import rb.l_2;

import sb.o_2;

final class CommentsErrorHandler extends o_2 implements l_2 {
    final TextView textView;

    public final void showCommentsError(String result) {
        textView.setVisibility(0);
        Log.d("TAG", "onCommentsError: " + result);
    }

    @Override
    public Object f(Object arg) {
        showCommentsError((String) arg);
        return s_2.a;
    }

    CommentsErrorHandler(TextView textView) {
        super(1);
        this.textView = textView;
    }
}
