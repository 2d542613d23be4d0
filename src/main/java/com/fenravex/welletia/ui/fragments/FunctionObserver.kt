package com.fenravex.welletia.ui.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override val functionDelegate: Function<*> get() = function

    override fun onChanged(value: Any?) {return function.invoke(value) }

    /**
     * Equality by wrapped function lets a new wrapper around the same lambda match an earlier
     * registration.
     */
    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()
}
