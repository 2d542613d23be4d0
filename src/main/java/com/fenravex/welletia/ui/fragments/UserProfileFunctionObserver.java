/*
 * Adapts a one-argument function into a lifecycle Observer. Each value given to onChanged goes
 * straight to the function. Equality and hashing are based on that function, so two wrappers
 * around the same function count as the same observer.
 */
package com.fenravex.welletia.ui.fragments;

import androidx.lifecycle.Observer;

import kotlin.Function;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

final class UserProfileFunctionObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    UserProfileFunctionObserver(Function1 function) {
        // A null function is rejected at construction, so onChanged and hashCode can rely on a
        // non-null delegate.
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final Function getFunctionDelegate() {
        return function;
    }

    @Override
    public final void onChanged(Object arg) {
        function.invoke(arg);
    }

    // Observers wrapping the same function compare equal
    @Override
    public final boolean equals(Object o) {
        return o instanceof Observer && o instanceof FunctionAdapter ? Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) o).getFunctionDelegate()) : false;
    }

    @Override
    public final int hashCode() {
        // Hashes by the delegate so that observers that are equal also hash equally.
        return getFunctionDelegate().hashCode();
    }
}
