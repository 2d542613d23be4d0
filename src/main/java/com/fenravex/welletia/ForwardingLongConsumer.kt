package com.fenravex.welletia

internal class ForwardingLongConsumer(private val consumer: (Long) -> Unit) : (Long) -> Unit {
    override fun invoke(p1: Long) {
        consumer(p1)
    }

}
