package com.fenravex.welletia.ui.fragments;

import androidx.lifecycle.Observer;

import basics.BaseFunction;

import functions.ItemClickListener;

import runtime.FunctionDelegateOwner;
import runtime.Intrinsics;

// Adapts a function to a LiveData observer.
final class FunctionObserver<T> implements Observer<T>, FunctionDelegateOwner {

    private final ItemClickListener function;

    FunctionObserver(ItemClickListener function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final BaseFunction getFunctionDelegate() {
        return function;
    }

    @Override
    public final void onChanged(T value) {
        function.invoke(value);
    }

    /**
     * Equality follows the wrapped function. Any Observer that is also a FunctionDelegateOwner
     * with the same function compares equal, including an ObserverAdapter.
     */
    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (other instanceof Observer && other instanceof FunctionDelegateOwner) {
            result = Intrinsics.areEqual(getFunctionDelegate(), ((FunctionDelegateOwner) other).getFunctionDelegate());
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
