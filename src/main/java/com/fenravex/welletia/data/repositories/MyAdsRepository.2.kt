package com.fenravex.welletia.data.repositories

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import api.ApiService
import com.google.gson.JsonObject
import com.fenravex.welletia.data.AdComment
import com.fenravex.welletia.data.AdItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

class MyAdsRepository(private val apiService: ApiService){


    suspend fun getUserListings(userId: Int? = null): Response<List<AdItem>> =
        withContext(Dispatchers.IO, MyAdsRepositoryGetUserListingsClosure2(userId, this))

    suspend fun deleteAdComment(id: Int): Response<JsonObject?> = withContext(Dispatchers.IO) {
        apiService.deleteComment(id)
    }

    suspend fun deleteUserListing(adId: Int): Response<JsonObject?> = withContext(Dispatchers.IO) {
        apiService.deleteListing(adId)
    }

    suspend fun editListing(
        listingId: Int,
        catId: Int,
        storeId: Int?,
        phone: String?,
        title: String,
        desc: String,
        condition: String,
        country: String?,
        state: String?,
        city: String?,
        price: Float,
        type: String?,
        model: String?,
        year: Int,
        validity: Int,
        pictures: MutableList<MultipartBody.Part>
    ): Response<AdItem?> = withContext(Dispatchers.IO) {
        val phone = phone?.toRequestBody("text/plain".toMediaType())
        val title = title.toRequestBody("text/plain".toMediaType())
        val desc = desc.toRequestBody("text/plain".toMediaType())
        val condition = condition.toRequestBody("text/plain".toMediaType())
        val country = country?.toRequestBody("text/plain".toMediaType())
        val state = state?.toRequestBody("text/plain".toMediaType())
        val city = city?.toRequestBody("text/plain".toMediaType())
        val type = type?.toRequestBody("text/plain".toMediaType())
        val model = model?.toRequestBody("text/plain".toMediaType())

        apiService.editListing(listingId,catId, storeId, phone, title, desc, condition,
            country, state, city, price, type, model, year, validity, pictures)
    }

    suspend fun flagUser(userId: Int): Response<JsonObject?> = withContext(Dispatchers.IO) {
        apiService.flagUser(userId)
    }

    suspend fun getAdComments(adId: Int): Response<MutableList<AdComment>> = withContext(Dispatchers.IO) {
        apiService.getAdComments(adId)
    }

    suspend fun getAdDetails(adId: Int): Response<AdItem?> = withContext(Dispatchers.IO) {
        apiService.getAdDetails(adId)
    }

    suspend fun getCarsAds(): Response<MutableList<AdItem>> = withContext(Dispatchers.IO) {
        apiService.getCarsAds()
    }

    suspend fun getCatAds(catId: Int): Response<MutableList<AdItem>?> = withContext(Dispatchers.IO) {
        apiService.getCatAds(catId)
    }

    suspend fun getElectronicsAds(): Response<MutableList<AdItem>> = withContext(Dispatchers.IO) {
        apiService.getElectronicsAds()
    }

    suspend fun getEstateAds(): Response<MutableList<AdItem>> = withContext(Dispatchers.IO) {
        apiService.getEstateAds()
    }

    suspend fun getHotDeals(): Response<MutableList<AdItem>?> = withContext(Dispatchers.IO) {
        apiService.getHotDeals()
    }

    suspend fun getLatestAds(): Response<MutableList<AdItem>?> = withContext(Dispatchers.IO) {
        apiService.getLatestAds()
    }

    suspend fun getSimilarListings(title: String): Response<MutableList<AdItem>?> = withContext(Dispatchers.IO) {
        apiService.getSimilarListings(title)
    }

    suspend fun likeAd(adId: Int, likeValue: Short): Response<JsonObject?> = withContext(Dispatchers.IO) {
        apiService.likeAd(adId, likeValue)
    }

    suspend fun postAdComment(adId: Int, comment: String): Response<JsonObject?> = withContext(Dispatchers.IO) {
        apiService.postAdComment(adId, comment)
    }

    suspend fun postAdToServer(
        catId: Int, storeId: Int?, phone: String?, title: String, desc: String,
        condition: String, country: String?, state: String?, city: String?,
        price: Float, type: String?, model: String?, year: Int, validity: Int,
        pictures: MutableList<MultipartBody.Part>
    ): Response<AdItem?> = withContext(Dispatchers.IO) {
        val phone = phone?.toRequestBody("text/plain".toMediaType())
        val title = title.toRequestBody("text/plain".toMediaType())
        val desc = desc.toRequestBody("text/plain".toMediaType())
        val condition = condition.toRequestBody("text/plain".toMediaType())
        val country = country?.toRequestBody("text/plain".toMediaType())
        val state = state?.toRequestBody("text/plain".toMediaType())
        val city = city?.toRequestBody("text/plain".toMediaType())
        val type = type?.toRequestBody("text/plain".toMediaType())
        val model = model?.toRequestBody("text/plain".toMediaType())

        apiService.postAd(catId, storeId, phone, title, desc, condition,
            country, state, city, price, type, model, year, validity, pictures)
    }

    suspend fun reportAd(adId: Int, reportId: Int): Response<JsonObject?> = withContext(Dispatchers.IO) {
        apiService.reportAd(adId, reportId)
    }

    suspend fun reportBlockUser(userId: Int, content: String?): Response<JsonObject?> = withContext(Dispatchers.IO) {
        apiService.reportBlockUser(userId, content)
    }


    /**
     * Paged stream of the listings in the category [catId].
     */
    fun getPagedListingsStream(catId: Int): Flow<PagingData<AdItem>> {
        return Pager(
            config = PagingConfig(pageSize = NETWORK_PAGE_SIZE, enablePlaceholders = false),
            pagingSourceFactory = { AdsPagingSource(apiService,catId) }
        ).flow
    }
    companion object {
        const val NETWORK_PAGE_SIZE = 50
    }
}
