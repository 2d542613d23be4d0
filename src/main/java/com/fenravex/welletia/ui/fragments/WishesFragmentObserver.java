/*
 * Turns a Kotlin one-argument function into a LiveData Observer, passing each new value to that
 * function. Equality and hash code follow the wrapped function, so two wrappers of the same
 * function count as one observer.
 */
package com.fenravex.welletia.ui.fragments;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Function;

final class WishesFragmentObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    WishesFragmentObserver(Function1 function) {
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

    /**
     * Any object that is both an Observer and a FunctionAdapter is compared by its delegate
     * function.
     */
    public final boolean equals(Object obj) {
        if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
        }
        return false;
    }

    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
