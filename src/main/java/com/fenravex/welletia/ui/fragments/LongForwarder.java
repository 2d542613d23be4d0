/*
 * Passes each Long it receives to the wrapped one-argument listener and returns Unit, ignoring
 * whatever the listener returns.
 */
package com.fenravex.welletia.ui.fragments;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LongForwarder extends Lambda implements Function1 {
    final Function1 listener;

    LongForwarder(Function1 listener) {
        super(1);
        this.listener = listener;
    }

    public final void forwardValue(Long value) {
        // A null value stops here with NullPointerException, so the listener only ever receives
        // non-null Longs.
        Intrinsics.checkNotNullExpressionValue(value, "it");
        this.listener.invoke(value);
    }

    @Override
    public Object invoke(Object arg) {
        forwardValue((Long) arg);
        return Unit.INSTANCE;
    }
}
