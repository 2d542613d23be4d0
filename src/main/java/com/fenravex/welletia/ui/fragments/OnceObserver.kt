/*
 * Wraps an observer so it handles a single change: it forwards the value, then unregisters itself
 * from the LiveData.
 */
package com.fenravex.welletia.ui.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class OnceObserver(private val observer: Observer<Any?>, private val liveData: LiveData<Any?>) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        observer.onChanged(value)
        liveData.removeObserver(this)
    }
}
