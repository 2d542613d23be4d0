package com.fenravex.welletia.data.repositories

import com.fenravex.welletia.data.Store
import kotlinx.coroutines.CoroutineScope
import retrofit2.Call

internal class GetUserStoresBlock(
    private val userId: Int?,
    private val repository: MyStoresRepository
) : suspend (CoroutineScope) -> Call<List<Store>> {

    override suspend fun invoke(scope: CoroutineScope): Call<List<Store>> =
        // Use the user-specific endpoint when a user id is given, otherwise the endpoint without one
        if (userId != null) {
            repository.apiService.getUserStoresById(userId)
        } else {
            repository.apiService.getUserStores()
        }
}
