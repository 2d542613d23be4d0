package com.fenravex.welletia.ui.fragments;

import android.widget.TextView;

import app.ui.binding.EditProfileBinding;

import db.DateFormatter;

import gb.s_2;

import rb.l_2;

import sb.o_2;

final class TimestampFieldUpdater extends o_2 implements l_2 {
    final UserProfileFragment fragment;
    final EditProfileBinding binding;

    TimestampFieldUpdater(UserProfileFragment fragment, EditProfileBinding binding) {
        super(1);
        this.fragment = fragment;
        this.binding = binding;
    }

    public final void onTimestampSelected(long timestamp) {
        // stored in seconds, shown from milliseconds
        UserProfileFragment.setBirthDate(this.fragment, timestamp / 1000);
        TextView editText = this.binding.birthdayLayout.getEditText();
        if (editText != null) {
            editText.setText(DateFormatter.INSTANCE.format(Long.valueOf(timestamp)));
        }
    }

    @Override
    public Object f(Object arg) {
        onTimestampSelected(((Number) arg).longValue());
        return s_2.a;
    }
}
