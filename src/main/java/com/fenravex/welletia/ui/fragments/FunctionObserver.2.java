package com.fenravex.welletia.ui.fragments;

import androidx.lifecycle.Observer;

import functions.Function1;

import internal.FunctionAdapter;
import internal.Intrinsics;

import kotlin.Function;

/**
 * Equality and hash code follow the wrapped function, so two observers wrapping the same function
 * are equal. This keeps hashing consistent with equals.
 */
final class FunctionObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    FunctionObserver(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final Function getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }

    public final boolean equals(Object obj) {
        // Only another Observer that also exposes a delegate can be equal; anything else is
        // unequal.
        if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
        }
        return false;
    }

    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
