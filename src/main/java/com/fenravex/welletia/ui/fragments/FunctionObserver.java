package com.fenravex.welletia.ui.fragments;

import androidx.lifecycle.Observer;

import kotlin.Function;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

// Adapts a function to a LiveData observer.
final class FunctionObserver<T> implements Observer<T>, FunctionAdapter {

    private final Function1 function;

    FunctionObserver(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final Function getFunctionDelegate() {
        return function;
    }

    @Override
    public final void onChanged(T value) {
        function.invoke(value);
    }

    /**
     * Equality follows the wrapped function. Any Observer that is also a FunctionAdapter
     * with the same function compares equal, including an ObserverAdapter.
     */
    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (other instanceof Observer && other instanceof FunctionAdapter) {
            result = Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Kept consistent with equals by hashing the wrapped function.
     */
    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
