package com.fenravex.welletia.data.repositories

import api.ApiService
import com.fenravex.welletia.data.AdItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call

open class MyAdsRepository (internal val apiService: ApiService) {

    suspend fun getUserListings(userID:Int?): Call<List<AdItem?>> {
        return withContext(Dispatchers.IO, MyAdsRepositoryGetUserListingsClosure2(userID, this))
    }
}
