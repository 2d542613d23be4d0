package com.fenravex.welletia.data.repositories

import api.ApiService
import com.google.gson.JsonObject
import com.fenravex.welletia.data.ReportOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Each call runs on Dispatchers.IO, so callers may invoke these from the main thread; the raw
 * Response is returned unchecked.
 */
class ReportRepository(private val apiService: ApiService) {

    suspend fun getReports(): Response<List<ReportOptions>> {
        return withContext(Dispatchers.IO) { apiService.getReportOptions() }
    }

    suspend fun reportAd(ad_id: Int, reportId: Int): Response<JsonObject> {
        return withContext(Dispatchers.IO) { apiService.reportAd(ad_id, reportId) }
    }

}
