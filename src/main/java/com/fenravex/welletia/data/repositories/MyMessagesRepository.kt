/*
 * Wraps the ApiService message endpoints for coroutine callers. Each suspend method gets a
 * retrofit Call, imported under the alias ApiResponse, inside withContext(Dispatchers.IO) and
 * returns it, so the caller chooses when to execute or enqueue it. The inbox list instead comes
 * from a Paging 3 Pager built over the same service. The class holds no state beyond that service
 * and needs no call order.
 */
package com.fenravex.welletia.data.repositories

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.google.gson.JsonObject
import com.fenravex.welletia.data.MessageItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import retrofit2.Call as ApiResponse
import welletia.net.ApiService

class MyMessagesRepository(
    private val apiService: ApiService
) {

    companion object {
        /**
         * Page size for the Pager below. No initialLoadSize is set, so PagingConfig's default
         * makes the first load three pages, which is 150 items.
         */
        const val NETWORK_PAGE_SIZE = 50
    }

    suspend fun getUnreadMessagesTotal(): ApiResponse<Int> {
        return withContext(Dispatchers.IO) {
            apiService.getMessageTotal()
        }
    }

    /**
     * Each factory call creates a new MyMessagesPagingSource, because Paging needs a fresh source
     * after every invalidation. Placeholders are off, so only items that have loaded are emitted.
     */
    fun getPagedMessagesStream(): Flow<PagingData<MessageItem>> {
        return Pager(
            config = PagingConfig(pageSize = NETWORK_PAGE_SIZE, enablePlaceholders = false),
            pagingSourceFactory = {
                MyMessagesPagingSource(apiService)
            }
        ).flow
    }

    suspend fun getAdMessages(adId: Int): ApiResponse<List<MessageItem>> {
        return withContext(Dispatchers.IO) {
            apiService.getAdMessages(adId)
        }
    }

    suspend fun getStoreMessages(storeId: Int): ApiResponse<List<MessageItem>> {
        return withContext(Dispatchers.IO) {
            apiService.getStoreMessages(storeId)
        }
    }

    suspend fun getChatMessages(userId: Int): ApiResponse<List<MessageItem>> {
        return withContext(Dispatchers.IO) {
            apiService.getUserMessages(userId)
        }
    }

    /**
     * adId and storeId are both nullable and are passed through unchanged, with no check here on
     * which one is set.
     */
    suspend fun sendMessage(
        userId: Int,
        adId: Int?,
        storeId: Int?,
        msgText: String?
    ): ApiResponse<JsonObject> {
        return withContext(Dispatchers.IO) {
            apiService.sendMessage(userId, adId, storeId, msgText)
        }
    }

    suspend fun markMessageRead(msgId: Int): ApiResponse<JsonObject> {
        return withContext(Dispatchers.IO) {
            apiService.markMessageRead(msgId)
        }
    }

    suspend fun deleteMessage(msgId: Int): ApiResponse<JsonObject> {
        return withContext(Dispatchers.IO) {
            apiService.deleteMessage(msgId)
        }
    }
}
