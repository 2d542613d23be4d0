package com.fenravex.welletia.data.repositories

import welletia.net.ApiService
import com.google.gson.JsonObject
import com.fenravex.welletia.data.ReportOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call

/**
 * Each call runs on Dispatchers.IO, so callers may invoke these from the main thread; the Call is
 * returned for the caller to enqueue.
 */
class ReportRepository(private val apiService: ApiService) {

    suspend fun getReports(): Call<List<ReportOptions>> {
        return withContext(Dispatchers.IO) { apiService.getRestrictedContents() }
    }

    suspend fun reportAd(adId: Int, reportId: Int): Call<JsonObject> {
        return withContext(Dispatchers.IO) { apiService.reportAd(adId, reportId) }
    }

}
