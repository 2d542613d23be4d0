package com.fenravex.welletia.ui.fragments;

import android.widget.TextView;

import com.fenravex.welletia.free.R;

import gb.s_2;

import java.util.Collection;
import java.util.List;

import rb.l_2;

import sb.n_2;
import sb.o_2;

import app.adapters.MessagesAdapter;

final class MessagesListHandler extends o_2 implements l_2 {
    final TextView textView;
    final StoreDetailsFragment fragment;

    public final void showMessages(List messages) {
        if (messages != null) {
            TextView view = this.textView;
            StoreDetailsFragment fragment = this.fragment;
            if (!((Collection) messages).isEmpty()) {
                view.setVisibility(8);
                MessagesAdapter adapter = StoreDetailsFragment.getMyMessagesAdapter(fragment);
                if (adapter == null) {
                    n_2.t("myMessagesAdapter");
                    adapter = null;
                }
                adapter.setMessages(messages);
                return;
            }
            view.setText(fragment.getString(R.string.no_messages));
            n_2.e(view, "tvNoMessages");
            view.setVisibility(0);
        }
    }

    @Override
    public Object f(Object arg) {
        showMessages((List) arg);
        return s_2.a;
    }

    MessagesListHandler(TextView textView, StoreDetailsFragment fragment) {
        super(1);
        this.textView = textView;
        this.fragment = fragment;
    }
}
