package com.fenravex.welletia

import androidx.lifecycle.ViewModelProvider
import factory.CreateViewModelFactory

internal object ViewModelFactoryGetter : () -> ViewModelProvider.Factory {
    override operator fun invoke(): ViewModelProvider.Factory =
        CreateViewModelFactory()
}
