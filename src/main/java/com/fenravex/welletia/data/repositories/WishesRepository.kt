package com.fenravex.welletia.data.repositories

import welletia.net.ApiService
import com.google.gson.JsonObject
import com.fenravex.welletia.data.AdItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call

/**
 * Both calls move to Dispatchers.IO and hand back the Call, so callers must enqueue it and check
 * isSuccessful and the body.
 */
class WishesRepository(private val apiService: ApiService) {

    suspend fun addToUserFavorites(adId: Int): Call<JsonObject> {
        return withContext(Dispatchers.IO) { apiService.addFavorite(adId) }
    }

    suspend fun getWishListings(): Call<List<AdItem>> {

        return withContext(Dispatchers.IO) { apiService.getFavorites() }

    }

}
