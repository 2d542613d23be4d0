package com.fenravex.welletia.ui.fragments

import com.fenravex.welletia.data.CountryItem
import db.StoreSaver
import kotlinx.coroutines.CoroutineScope

internal class AddNewStoreSaveStores(
    private val fragment: AddNewStoreFragment,
    private val stores: List<CountryItem>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = fragment.requireContext()
        StoreSaver.save(context, stores)
    }
}
