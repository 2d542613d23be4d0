/*
 * Pages the store list from getStores for the Paging library, forward only, stopping when a
 * response has no next_page_url; any exception becomes LoadResult.Error.
 */
package com.fenravex.welletia.data.repositories

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import welletia.net.ApiService
import com.fenravex.welletia.data.Store

class StoresPagingSource(
    private val apiService: ApiService
) : PagingSource<Int, Store>() {
    private val TAG = StoresPagingSource::class.simpleName.toString()
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Store> {

        return try {
            // Starts at page 1 when the key is null; each loaded page N sets nextKey to N + 1.
            val nextPageNumber: Int = params.key ?: FIRST_PAGE_INDEX

            val response = apiService.getStores(nextPageNumber)
            Log.d(TAG, "loadStoresPagingSource: ${response?.data}")
            LoadResult.Page(
                data = response!!.data.toList(),
                prevKey = null, // Only paging forward.
                nextKey = if (response.next_page_url==null)  null else nextPageNumber + 1
            )
        } catch (e: Exception) {
            Log.e(TAG, "loadStores: ",e )
            e.printStackTrace()
            LoadResult.Error(e)
        }
    }
    companion object{
        private const val FIRST_PAGE_INDEX = 1
    }
    override fun getRefreshKey(state: PagingState<Int, Store>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // With prevKey always null, refresh reloads from the anchor page's nextKey minus one,
            // or from page 1 when that page was the last.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }
}
