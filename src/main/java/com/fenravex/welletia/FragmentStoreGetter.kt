/*
 * Exposes a ComponentActivity's ViewModelStore through a no-argument function.
 */
package com.fenravex.welletia

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the [activity]'s [ViewModelStore].
 */
class FragmentStoreGetter(private val activity: ComponentActivity) :
    () -> ViewModelStore {

    /**
     * Looks the store up on every call rather than keeping it.
     */
    override operator fun invoke(): ViewModelStore = activity.viewModelStore
}
