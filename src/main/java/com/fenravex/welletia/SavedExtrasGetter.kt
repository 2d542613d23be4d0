package com.fenravex.welletia

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies [factoryProducer]'s [CreationExtras] or, when it gives none,
 * [activity]'s defaults via [ComponentActivity.getDefaultViewModelCreationExtras]
 */
class SavedExtrasGetter(
    private val factoryProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {

    override operator fun invoke(): CreationExtras = factoryProducer?.invoke()
        ?: activity.defaultViewModelCreationExtras
}
