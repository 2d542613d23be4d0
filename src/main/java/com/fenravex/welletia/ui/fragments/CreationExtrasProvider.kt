package com.fenravex.welletia.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class CreationExtrasProvider(
    private val extrasProducer: Function0<*>?,
    private val fragment: Fragment
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // A null producer, or one returning null, both fall back; a non-CreationExtras result
        // throws.
        val produced = extrasProducer?.invoke() as CreationExtras?
        // Falls back to the activity's default extras when no producer yields any; throws if the
        // fragment is detached.
        return produced ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
