package com.fenravex.welletia.ui.fragments;

import androidx.lifecycle.Observer;

import gb.c_2;

import rb.l_2;

import sb.h_2;
import sb.n_2;

final class UserProfileFunctionObserver implements Observer, h_2 {
    private final l_2 function;

    UserProfileFunctionObserver(l_2 function) {
        n_2.f(function, "function");
        this.function = function;
    }

    @Override
    public final c_2 a() {
        return function;
    }

    @Override
    public final void onChanged(Object arg) {
        function.f(arg);
    }

    // Observers wrapping the same function compare equal
    @Override
    public final boolean equals(Object o) {
        return o instanceof Observer && o instanceof h_2 ? n_2.a(a(), ((h_2) o).a()) : false;
    }

    @Override
    public final int hashCode() {
        return a().hashCode();
    }
}
