/*
 * Adapts a plain function into a lifecycle Observer whose equality follows the wrapped function,
 * so adapters around one function match.
 */
package com.fenravex.welletia

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(t: Any?) {
        function(t)
    }

    /**
     * Any Observer that is also a FunctionAdapter with an equal delegate counts as equal, matching
     * hashCode.
     */
    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}
