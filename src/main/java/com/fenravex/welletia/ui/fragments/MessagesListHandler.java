/*
 * Renders a list of messages for StoreDetailsFragment. A non-empty list hides the empty-state
 * TextView and goes to the fragment's messages adapter. An empty list puts the no-messages string
 * in that TextView and shows it. A null list changes nothing. invoke casts its argument to List
 * and returns Unit.
 */
package com.fenravex.welletia.ui.fragments;

import android.view.View;
import android.widget.TextView;

import com.fenravex.welletia.free.R;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.adapters.MessagesAdapter;

final class MessagesListHandler extends Lambda implements Function1 {
    final TextView textView;
    final StoreDetailsFragment fragment;

    public final void showMessages(List messages) {
        if (messages != null) {
            if (!messages.isEmpty()) {
                textView.setVisibility(View.GONE);
                // The adapter is read from the fragment on every call, so the fragment must have
                // created it before the first non-empty list arrives.
                MessagesAdapter adapter = StoreDetailsFragment.getMyMessagesAdapter(fragment);
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("myMessagesAdapter");
                    adapter = null;
                }
                adapter.setMessages(messages);
                return;
            }
            // Only an empty, non-null list reaches this point, because the non-empty branch
            // returns early.
            textView.setText(fragment.getString(R.string.no_messages));
            Intrinsics.checkNotNullExpressionValue(textView, "tvNoMessages");
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Object invoke(Object arg) {
        showMessages((List) arg);
        return Unit.INSTANCE;
    }

    MessagesListHandler(TextView textView, StoreDetailsFragment fragment) {
        super(1);
        this.textView = textView;
        this.fragment = fragment;
    }
}
