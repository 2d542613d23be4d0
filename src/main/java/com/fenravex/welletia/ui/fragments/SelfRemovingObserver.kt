/*
 * Passes the first value it receives to the wrapped observer, then removes itself from the
 * LiveData.
 */
package com.fenravex.welletia.ui.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class SelfRemovingObserver internal constructor(
    private val observer: Observer<Any?>,
    private val liveData: LiveData<Any?>
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        observer.onChanged(t)
        liveData.removeObserver(this)
    }
}
