/*
 * Loads filtered search results a page at a time for the Paging library, sending the fixed filters
 * plus a page number to searchListings. Each response becomes a forward-only Page, and any
 * exception, including a null response hitting the non-null assertion, becomes LoadResult.Error.
 */
package com.fenravex.welletia.data.repositories

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import welletia.net.ApiService
import com.fenravex.welletia.data.AdItem

class SearchPagingSource(
    private val apiService: ApiService,
    private val term: String,
    private val categories: String,
    private val condition: String,
    private val addDate: Long,
    private val minPrice: Int,
    private val maxPrice: Int,
    private val year: Int,
    private val model: String,
) : PagingSource<Int, AdItem>() {
    private val TAG = SearchPagingSource::class.simpleName.toString()
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AdItem> {

        return try {
            // A null key marks the first load, so page 1 is requested and nextKey becomes 2 if the
            // server reports more.
            val nextPageNumber: Int = params.key ?: FIRST_PAGE_INDEX

            val response = apiService.searchListings(term,categories,condition,addDate,minPrice,maxPrice,year,model,nextPageNumber)
            Log.d(TAG, "loadPagingSource: ${response?.data}")
            LoadResult.Page(
                data = response!!.data.toList(),
                prevKey = null, // Only paging forward.
                nextKey = if (response.next_page_url==null)  null else nextPageNumber + 1
            )
        } catch (e: Exception) {
            Log.e(TAG, "load: ",e )
            e.printStackTrace()
            LoadResult.Error(e)
        }
    }
    companion object{
        private const val FIRST_PAGE_INDEX = 1
    }
    override fun getRefreshKey(state: PagingState<Int, AdItem>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // prevKey is always null here, so the refresh key is the anchor page's nextKey minus
            // one, e.g. 4 gives 3; on the last page it is null and refresh restarts at page 1.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }
}
