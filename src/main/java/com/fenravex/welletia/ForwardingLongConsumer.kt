/*
 * Passes each Long it receives straight on to the wrapped callback.
 */
package com.fenravex.welletia

internal class ForwardingLongConsumer(private val consumer: (Long) -> Unit) : (Long) -> Unit {
    override fun invoke(value: Long) {
        consumer(value)
    }

}
