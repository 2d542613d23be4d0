/*
 * Fetches the category list: getCategories switches to Dispatchers.IO and returns the service's
 * Call for the caller to run, whose list may contain null entries.
 */
package com.fenravex.welletia.data.repositories

import welletia.net.ApiService
import com.fenravex.welletia.data.CategoryItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call

class MyCategoriesRepository (private val apiService: ApiService) {

    suspend fun getCategories(): Call<List<CategoryItem?>> {
        return withContext(Dispatchers.IO){
            apiService.getCategories()
        }
    }
}
