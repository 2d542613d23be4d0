/*
 * Handles a picked timestamp in milliseconds for the profile editor. It stores the birth date on
 * UserProfileFragment in seconds, then writes the formatted date into the binding's birthday
 * field. invoke accepts any Number and uses its long value.
 */
package com.fenravex.welletia.ui.fragments;

import android.widget.TextView;

import app.ui.binding.EditProfileBinding;

import app.session.Utils;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class TimestampFieldUpdater extends Lambda implements Function1 {
    final UserProfileFragment fragment;
    final EditProfileBinding binding;

    TimestampFieldUpdater(UserProfileFragment fragment, EditProfileBinding binding) {
        super(1);
        this.fragment = fragment;
        this.binding = binding;
    }

    public final void onTimestampSelected(long timestamp) {
        // stored in seconds, shown from milliseconds
        UserProfileFragment.accessSetBirthDate(this.fragment, timestamp / 1000);
        TextView editText = this.binding.itBirthday.getEditText();
        // If the birthday field has no EditText, the birth date is still stored but nothing is
        // displayed.
        if (editText != null) {
            editText.setText(Utils.instance.formatDate(Long.valueOf(timestamp)));
        }
    }

    @Override
    public Object invoke(Object arg) {
        onTimestampSelected(((Number) arg).longValue());
        return Unit.INSTANCE;
    }
}
