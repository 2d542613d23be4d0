/*
 * Feeds the paging library the user's messages one server page at a time, starting at page 1. Each
 * load fetches page next, drops null entries and offers next+1 as the following key until the
 * response has no next_page_url. prevKey is always null, so paging only appends forward. Any
 * exception, including the one a null response raises at the non-null assertion, is returned as
 * LoadResult.Error.
 */
package com.fenravex.welletia.data.repositories

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import welletia.net.ApiService
import com.fenravex.welletia.data.MessageItem

class MyMessagesPagingSource (
    private val apiService : ApiService
) : PagingSource<Int, MessageItem>() {
    private val TAG = MyMessagesPagingSource::class.simpleName.toString()

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MessageItem> {

        return try {
            // Start refresh at page 1 if undefined.
            val next = params.key ?: FIRST_PAGE_INDEX
            val response = apiService.getMessages(next)
            Log.d(TAG, "loadMsgsPagingSource: ${response?.data}")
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
     * Only nextKey can supply a value, since prevKey is always null. A page with nextKey 2
     * refreshes from page 1, and the last page yields null, so refresh starts over at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, MessageItem>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    companion object {
        private const val FIRST_PAGE_INDEX = 1
    }
}
