/*
 * Wraps the ad endpoints of ApiService for coroutine callers. Each suspend method switches to
 * Dispatchers.IO and returns the Retrofit Call the service builds, leaving it to the caller to
 * run. The create and edit methods first turn their text fields into text/plain request bodies for
 * a multipart request. getPagedListingsStream instead builds a Pager over AdsPagingSource, so
 * paged category listings arrive as a Flow.
 */
package com.fenravex.welletia.data.repositories

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import welletia.net.ApiService
import com.google.gson.JsonObject
import com.fenravex.welletia.data.AdComment
import com.fenravex.welletia.data.AdItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call

open class MyAdsRepository (internal val apiService: ApiService) {

    suspend fun getUserListings(userID:Int? = null): Call<List<AdItem>> {
        // Hands GetUserListingsBlock the userID and this repository as the block run on the IO
        // dispatcher. A null userID is passed on unchanged.
        return withContext(Dispatchers.IO, GetUserListingsBlock(userID, this))
    }

    suspend fun deleteAdComment(id: Int): Call<JsonObject> = withContext(Dispatchers.IO) {
        apiService.deleteComment(id)
    }

    suspend fun deleteUserListing(adId: Int): Call<JsonObject> = withContext(Dispatchers.IO) {
        apiService.deleteAd(adId)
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
        pictures: List<MultipartBody.Part>
    ): Call<AdItem> = withContext(Dispatchers.IO) {
        // Each parameter is shadowed by its RequestBody form. Optional fields that are null stay
        // null rather than becoming empty bodies.
        val phone = phone?.toRequestBody("text/plain".toMediaType())
        val title = title.toRequestBody("text/plain".toMediaType())
        val desc = desc.toRequestBody("text/plain".toMediaType())
        val condition = condition.toRequestBody("text/plain".toMediaType())
        val country = country?.toRequestBody("text/plain".toMediaType())
        val state = state?.toRequestBody("text/plain".toMediaType())
        val city = city?.toRequestBody("text/plain".toMediaType())
        val type = type?.toRequestBody("text/plain".toMediaType())
        val model = model?.toRequestBody("text/plain".toMediaType())

        // Ids, price, year, validity and the picture parts pass through unchanged. Only the string
        // fields were converted above.
        apiService.editAd(listingId,catId, storeId, phone, title, desc, condition,
            country, state, city, price, type, model, year, validity, pictures)
    }

    suspend fun flagUser(userId: Int): Call<JsonObject> = withContext(Dispatchers.IO) {
        apiService.flagUser(userId)
    }

    suspend fun getAdComments(adId: Int): Call<List<AdComment>> = withContext(Dispatchers.IO) {
        apiService.getAdComments(adId)
    }

    suspend fun getAdDetails(adId: Int): Call<AdItem> = withContext(Dispatchers.IO) {
        apiService.getAd(adId)
    }

    suspend fun getCarsAds(): Call<List<AdItem>> = withContext(Dispatchers.IO) {
        apiService.getCarAds()
    }

    suspend fun getCatAds(catId: Int): Call<List<AdItem>> = withContext(Dispatchers.IO) {
        apiService.getCategoryAds(catId)
    }

    suspend fun getElectronicsAds(): Call<List<AdItem>> = withContext(Dispatchers.IO) {
        apiService.getElectronicsAds()
    }

    suspend fun getEstateAds(): Call<List<AdItem>> = withContext(Dispatchers.IO) {
        apiService.getEstatesAds()
    }

    suspend fun getHotDeals(): Call<List<AdItem>> = withContext(Dispatchers.IO) {
        apiService.getHotAds()
    }

    suspend fun getLatestAds(): Call<List<AdItem>> = withContext(Dispatchers.IO) {
        apiService.getLatestAds()
    }

    suspend fun getSimilarListings(title: String): Call<List<AdItem>> = withContext(Dispatchers.IO) {
        apiService.getSimilarAds(title)
    }

    suspend fun likeAd(adId: Int, likeValue: Short): Call<JsonObject> = withContext(Dispatchers.IO) {
        apiService.likeAd(adId, likeValue)
    }

    suspend fun postAdComment(adId: Int, comment: String): Call<JsonObject> = withContext(Dispatchers.IO) {
        apiService.addComment(adId, comment)
    }

    suspend fun postAdToServer(
        catId: Int, storeId: Int?, phone: String?, title: String, desc: String,
        condition: String, country: String?, state: String?, city: String?,
        price: Float, type: String?, model: String?, year: Int, validity: Int,
        pictures: List<MultipartBody.Part>
    ): Call<AdItem> = withContext(Dispatchers.IO) {
        // Same conversion as in editListing. The two lists must stay in step with each other and
        // with the service's parameter order.
        val phone = phone?.toRequestBody("text/plain".toMediaType())
        val title = title.toRequestBody("text/plain".toMediaType())
        val desc = desc.toRequestBody("text/plain".toMediaType())
        val condition = condition.toRequestBody("text/plain".toMediaType())
        val country = country?.toRequestBody("text/plain".toMediaType())
        val state = state?.toRequestBody("text/plain".toMediaType())
        val city = city?.toRequestBody("text/plain".toMediaType())
        val type = type?.toRequestBody("text/plain".toMediaType())
        val model = model?.toRequestBody("text/plain".toMediaType())

        // Argument order mirrors editAd minus the listing id, so swapping two same-typed bodies,
        // such as state and city, would not be caught by the compiler.
        apiService.createAd(catId, storeId, phone, title, desc, condition,
            country, state, city, price, type, model, year, validity, pictures)
    }

    suspend fun reportAd(adId: Int, reportId: Int): Call<JsonObject> = withContext(Dispatchers.IO) {
        apiService.reportAd(adId, reportId)
    }

    suspend fun reportBlockUser(userId: Int, content: String?): Call<JsonObject> = withContext(Dispatchers.IO) {
        apiService.reportUser(userId, content)
    }


    /**
     * Paged stream of the listings in the category [catId].
     */
    fun getPagedListingsStream(catId: Int): Flow<PagingData<AdItem>> {
        // The factory builds a fresh AdsPagingSource each time the pager needs one. pageSize is
        // only a hint here, since AdsPagingSource ignores params.loadSize and the server sets the
        // page length.
        return Pager(
            config = PagingConfig(pageSize = NETWORK_PAGE_SIZE, enablePlaceholders = false),
            pagingSourceFactory = { AdsPagingSource(apiService,catId) }
        ).flow
    }
    companion object {
        /**
         * Public, so other code can read the page size used by the pager.
         */
        const val NETWORK_PAGE_SIZE = 50
    }
}
