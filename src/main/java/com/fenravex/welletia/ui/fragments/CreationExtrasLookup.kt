/*
 * Supplies CreationExtras for view model creation: the producer's extras when the producer and its
 * result are non-null, otherwise the host activity's defaults.
 */
package com.fenravex.welletia.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasLookup(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
