/*
 * Feeds the paging library a category's ads one server page at a time, starting at page 1. Each
 * load fetches page next for categoryId, drops null entries and offers next+1 as the following key
 * until the response has no next_page_url. prevKey is always null, so pages only ever append
 * forward. Any exception, including the one from a null response, is returned as LoadResult.Error.
 */
package com.fenravex.welletia.data.repositories

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import welletia.net.ApiService
import com.fenravex.welletia.data.AdItem

class AdsPagingSource (
    private val apiService : ApiService ,
    private val categoryId:Int
) : PagingSource<Int, AdItem>() {
    private val TAG = AdsPagingSource::class.simpleName.toString()

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AdItem> {

        return try {
            // Start refresh at page 1 if undefined.
            val next = params.key ?: FIRST_PAGE_INDEX
            val response = apiService.getCategoryAdsPage(categoryId, next)
            Log.d(TAG, "loadAdsPagingSource: ${response?.data}")
            LoadResult.Page(
                data = response!!.data.filterNotNull(),
                prevKey = null,
                nextKey = if (response.next_page_url == null) null else next + 1
            )
        } catch (e: Exception) {
            Log.e(TAG, "loadCatAds: ", e)
            e.printStackTrace()
            LoadResult.Error(e)
        }
    }

    /**
     * Only the nextKey branch can fire, since prevKey is always null. A page with nextKey 4
     * refreshes from 3, and a last page yields null, so refresh restarts at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, AdItem>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    companion object {
        private const val FIRST_PAGE_INDEX = 1
    }
}
