/*
 * Offers search over ApiService in two ways: a Paging flow built from SearchPagingSource, and a
 * one-shot fetch of the first result page. Both take the same eight filters and pass them on
 * unchanged.
 */
package com.fenravex.welletia.data.repositories

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import welletia.net.ApiService
import com.fenravex.welletia.data.AdItem
import com.fenravex.welletia.data.AdsListResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import retrofit2.Response

class SearchRepository(private val apiService: ApiService) {
    companion object {
        const val NETWORK_PAGE_SIZE = 50
    }

    fun getSearchResultStream(
        term: String,
        categories: String,
        condition: String,
        addDate: Long,
        minPrice: Int,
        maxPrice: Int,
        year: Int,
        model: String
    ): Flow<PagingData<AdItem>> {
        return Pager(
            PagingConfig(pageSize = NETWORK_PAGE_SIZE, enablePlaceholders = false),
            pagingSourceFactory = {
                SearchPagingSource(
                    apiService,
                    term,
                    categories,
                    condition,
                    addDate,
                    minPrice,
                    maxPrice,
                    year,
                    model
                )
            }
        ).flow
    }

    suspend fun searchItem(
        term: String,
        categories: String,
        condition: String,
        addDate: Long,
        minPrice: Int,
        maxPrice: Int,
        year: Int,
        model: String
    ): Response<AdsListResponse> {
        // Requests page 1 only and blocks on execute() on the IO thread; the caller gets the raw
        // Response and must check isSuccessful.
        return withContext(Dispatchers.IO) { apiService.searchAds(term,categories,condition,addDate,minPrice,maxPrice,year,model,1
                ).execute() }
    }
}
