package com.fenravex.welletia.data.repositories

import com.fenravex.welletia.data.Store
import kotlinx.coroutines.CoroutineScope
import network.ApiResponse

internal class MyStoresRepositoryGetUserStoresClosure4(
    private val user: Int?,
    private val repository: MyStoresRepository
) : suspend (CoroutineScope) -> ApiResponse<List<Store>> {

    override suspend fun invoke(scope: CoroutineScope): ApiResponse<List<Store>> =
        // Use the user-specific endpoint when a user id is given, otherwise the endpoint without one
        if (user != null) {
            repository.apiService.getUserStores(user)
        } else {
            repository.apiService.getAllStores()
        }
}
