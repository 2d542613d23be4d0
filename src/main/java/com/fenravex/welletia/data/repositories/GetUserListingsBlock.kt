package com.fenravex.welletia.data.repositories

import com.fenravex.welletia.data.AdItem
import kotlinx.coroutines.CoroutineScope
import retrofit2.Call

// Picks the current user's listings when no user id is given, otherwise that user's listings.
internal class GetUserListingsBlock(
    private val userID: Int?,
    private val repository: MyAdsRepository
) : suspend (CoroutineScope) -> Call<List<AdItem>> {

    override suspend fun invoke(scope: CoroutineScope): Call<List<AdItem>> {
        return if (userID == null){
            repository.apiService.getUserAds()
        }else{
            repository.apiService.getUserAdsById(userID)
        }
    }
}
