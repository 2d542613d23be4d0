/*
 * Wraps the activity's default ViewModel factory lookup in a no-argument function that callers
 * invoke when they need a factory.
 */
package com.fenravex.welletia

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies [activity]'s defaults via [ComponentActivity.getDefaultViewModelProviderFactory]
 */
class ActivityFactoryGetter(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    /**
     * Reads the property again on each call, so nothing is cached here.
     */
    override operator fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
