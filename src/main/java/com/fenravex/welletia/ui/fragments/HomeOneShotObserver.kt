/*
 * Forwards only the first value it receives to the wrapped observer, then removes itself from the
 * given LiveData.
 */
package com.fenravex.welletia.ui.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class HomeOneShotObserver(
    private val observer: Observer<Any?>,
    private val liveData: LiveData<Any?>,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        observer.onChanged(value)
        liveData.removeObserver(this)
    }
}
