package com.fenravex.welletia

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies [extrasProducer]'s [CreationExtras] or, when it gives none,
 * [activity]'s defaults via [ComponentActivity.getDefaultViewModelCreationExtras]
 */
class FragmentExtrasGetter(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {

    override operator fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: activity.defaultViewModelCreationExtras
}
