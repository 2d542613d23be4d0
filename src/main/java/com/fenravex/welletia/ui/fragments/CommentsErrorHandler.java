/*
 * Shows a bound TextView when a comments error arrives and writes the message to the debug log;
 * invoke casts its argument to String and returns Unit.
 */
package com.fenravex.welletia.ui.fragments;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class CommentsErrorHandler extends Lambda implements Function1 {
    final TextView textView;

    public final void showCommentsError(String result) {
        // The view is made visible whatever the message says; its text is not set here, and the
        // message only reaches the log.
        textView.setVisibility(View.VISIBLE);
        Log.d("TAG", "onCommentsError: " + result);
    }

    @Override
    public Object invoke(Object arg) {
        showCommentsError((String) arg);
        return Unit.INSTANCE;
    }

    CommentsErrorHandler(TextView textView) {
        super(1);
        this.textView = textView;
    }
}
