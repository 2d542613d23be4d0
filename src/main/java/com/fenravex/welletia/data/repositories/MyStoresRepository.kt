/*
 * Wraps the store endpoints of ApiService: listings, details, creation, editing, deletion,
 * comments, ratings, follows, likes and reports. Each suspend method switches to Dispatchers.IO
 * and returns the Retrofit Call, imported as ApiResult, without executing it, so sending the
 * request and reading the response is left to the caller. The only state is the shared apiService.
 * getStoresStream instead gives a paged Flow, loaded by StoresPagingSource in pages of
 * NETWORK_PAGE_SIZE.
 */
package com.fenravex.welletia.data.repositories

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import welletia.net.ApiService
import com.google.gson.JsonObject
import com.fenravex.welletia.data.AdItem
import com.fenravex.welletia.data.Store
import com.fenravex.welletia.data.StoreComment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import retrofit2.Call as ApiResult
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class MyStoresRepository (internal val apiService: ApiService) {

    /**
     * Despite its general name, this asks the API for the hot stores list.
     */
    suspend fun getStores(): ApiResult<List<Store>> = withContext(Dispatchers.IO)
    {
        apiService.getHotStores()
    }

    suspend fun getLatestStores(): ApiResult<List<Store>> = withContext(Dispatchers.IO)
    {
        apiService.getLatestStores()
    }

    /**
     * A call to getUserStores() with no arguments resolves to this overload, because Kotlin
     * prefers the candidate that needs no default values over the userId version below.
     */
    suspend fun getUserStores(): ApiResult<List<Store>> = withContext(Dispatchers.IO)
    {
        apiService.getUserStores()
    }

    suspend fun getStoreAds(storeId: Int): ApiResult<List<AdItem>> = withContext(Dispatchers.IO)
    {
        apiService.getStoreAds(storeId)
    }

    /**
     * getStoreById and getStoreDetails both yield a Store but use different ApiService methods,
     * getStore and fetchStore.
     */
    suspend fun getStoreById(id: Int): ApiResult<Store> = withContext(Dispatchers.IO)
    {
        apiService.getStore(id)
    }

    suspend fun getStoreDetails(storeId: Int): ApiResult<Store> = withContext(Dispatchers.IO)
    {
        apiService.fetchStore(storeId)
    }

    suspend fun createStore(
        storeName: String,
        desc: String,
        phone: String?,
        country: String?,
        state: String?,
        city: String?,
        picture: MultipartBody.Part?
    ): ApiResult<Store> = withContext(Dispatchers.IO)
    {
        // Every text field is sent as a text/plain request body. The nullable fields stay null
        // instead of becoming empty bodies, and the optional picture part is passed through as
        // given.
        apiService.createStore(
            storeName.toRequestBody("text/plain".toMediaType()),
            desc.toRequestBody("text/plain".toMediaType()),
            phone?.toRequestBody("text/plain".toMediaType()),
            country?.toRequestBody("text/plain".toMediaType()),
            state?.toRequestBody("text/plain".toMediaType()),
            city?.toRequestBody("text/plain".toMediaType()),
            picture
        )
    }

    suspend fun editStore(
        storeId: Int,
        storeName: String,
        desc: String,
        phone: String?,
        country: String?,
        state: String?,
        city: String?,
        picture: MultipartBody.Part?
    ): ApiResult<Store> = withContext(Dispatchers.IO)
    {
        // storeId is passed as its own argument, and the fields are encoded the same way as in
        // createStore. A null picture leaves the part out, so only the text changes.
        apiService.editStore(
            storeId,
            storeName.toRequestBody("text/plain".toMediaType()),
            desc.toRequestBody("text/plain".toMediaType()),
            phone?.toRequestBody("text/plain".toMediaType()),
            country?.toRequestBody("text/plain".toMediaType()),
            state?.toRequestBody("text/plain".toMediaType()),
            city?.toRequestBody("text/plain".toMediaType()),
            picture
        )
    }

    /**
     * The JsonObject response is returned unparsed, so callers must read any status fields from it
     * themselves.
     */
    suspend fun deleteStore(storeId: Int): ApiResult<JsonObject> = withContext(Dispatchers.IO)
    {
        apiService.deleteStore(storeId)
    }

    suspend fun commentStore(storeId: Int, comment: String): ApiResult<JsonObject> = withContext(Dispatchers.IO)
    {
        apiService.commentStore(storeId, comment)
    }

    suspend fun deleteStoreComment(storeCommentId: Int): ApiResult<JsonObject> = withContext(Dispatchers.IO)
    {
        apiService.deleteStoreComment(storeCommentId)
    }

    suspend fun rateStore(storeId: Int, rating: Float): ApiResult<JsonObject> = withContext(Dispatchers.IO)
    {
        apiService.rateStore(storeId, rating)
    }

    /**
     * The follow flag is forwarded as an Int, unchanged; the same holds for the like values below,
     * so their meaning is set by the API.
     */
    suspend fun followStore(storeId: Int, follow: Int): ApiResult<JsonObject> = withContext(Dispatchers.IO)
    {
        apiService.followStore(storeId, follow)
    }

    suspend fun likeStore(storeId: Int, like: Int): ApiResult<JsonObject> = withContext(Dispatchers.IO)
    {
        apiService.likeStore(storeId, like)
    }

    suspend fun likeStoreComment(storeCommentId: Int, like: Int): ApiResult<JsonObject> = withContext(Dispatchers.IO)
    {
        apiService.likeStoreComment(storeCommentId, like)
    }

    suspend fun reportStore(storeId: Int, reportId: Int): ApiResult<JsonObject> = withContext(Dispatchers.IO)
    {
        apiService.reportStore(storeId, reportId)
    }

    suspend fun getStoreComments(storeId: Int): ApiResult<List<StoreComment>> = withContext(Dispatchers.IO)
    {
        apiService.getStoreComments(storeId)
    }

    /**
     * Each call builds a new Pager. The factory creates a fresh StoresPagingSource on every
     * invalidation because a PagingSource cannot be reused. initialLoadSize is set to the page
     * size, so the first load asks for 50 items rather than Paging's default of three pages (150).
     */
    fun getStoresStream(): Flow<PagingData<Store>> {
        return Pager(
            config = PagingConfig(
                pageSize = NETWORK_PAGE_SIZE,
                enablePlaceholders = false,
                initialLoadSize = NETWORK_PAGE_SIZE
            ),
            pagingSourceFactory = { StoresPagingSource(apiService) }
        ).flow
    }

    /**
     * Runs a GetUserStoresBlock, built from userId and this repository, as the coroutine body on
     * Dispatchers.IO and returns whatever Call it yields.
     */
    suspend fun getUserStores(userId: Int? = null): ApiResult<List<Store>> =
        withContext(Dispatchers.IO, GetUserStoresBlock(userId, this))


    companion object {
        // This size is used for both pageSize and initialLoadSize, so changing it changes both the
        // first load and every later page.
        const val NETWORK_PAGE_SIZE = 50
    }
}
