package com.fenravex.welletia.data.repositories

import api.ApiService
import com.google.gson.JsonObject
import com.fenravex.welletia.data.AdItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Both calls move to Dispatchers.IO and hand back the raw Response, so callers must check
 * isSuccessful and the body.
 */
class WishesRepository(private val apiService: ApiService) {

    suspend fun addToUserFavorites(adId: Int): Response<JsonObject> {
        return withContext(Dispatchers.IO) { apiService.addToFavorites(adId) }
    }

    suspend fun getWishListings(): Response<List<AdItem>> {

        return withContext(Dispatchers.IO) { apiService.getWishListings() }

    }

}
