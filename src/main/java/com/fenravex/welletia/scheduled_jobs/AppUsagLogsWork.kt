/*
 * Sends app usage counters to the server as a WorkManager job. doWork calls reportUsage, which
 * reads a use count and a usage duration from the shared preferences file "prefs". It then
 * launches a coroutine on the IO dispatcher that builds the request and enqueues it through
 * Retrofit. The job returns success right after launching, so the server's answer only reaches the
 * log through the callbacks.
 */
package com.fenravex.welletia.scheduled_jobs

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.session.TokenManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import welletia.net.ApiService
import welletia.net.ApiServiceFactory
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AppUsagLogsWork(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    /**
     * Built with auth from a TokenManager over the same "prefs" file the counters are read from.
     */
    private val usageApi: ApiService = ApiServiceFactory.createServiceWithAuth(
        ApiService::class.java,
        TokenManager.getInstance(applicationContext.getSharedPreferences("prefs", Context.MODE_PRIVATE))
    )
    private val prefs: SharedPreferences =
        appContext.getSharedPreferences("prefs", Context.MODE_PRIVATE)
    private val logTag = AppUsagLogsWork::class.java.simpleName

    private fun reportUsage() {
        // Each counter stays 0 when its key is missing.
        var useTimes = 0;
        var usageDuration = 0
        if (prefs.contains("APP_USE_TIMES")) {
            useTimes = prefs.getInt("APP_USE_TIMES", 0);
        }

        if (prefs.contains("APP_USAGE_DURATION")) {
            usageDuration = prefs.getInt("APP_USAGE_DURATION", 0);
        }

        val scope =CoroutineScope(
            Dispatchers.IO
        )
        scope.launch {
            try {
                val call = usageApi.sendStats(useTimes, usageDuration)
                // A null call skips the request; enqueue runs it asynchronously and reports to
                // exactly one of the two callbacks.
                call?.enqueue(object : Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                        // Retrofit gives a null body for non-success responses, so those are not
                        // logged here.
                        if (response.body() != null)
                            Log.d("TAG", "onResponseAppUsage: " + response.body())
                    }

                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        Log.d(logTag, "onFailure: " + t.message)
                        t.printStackTrace()
                    }
                })
                Log.d("TAG", "postAppUsageLogs: $call")
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }


    }

    override fun doWork(): Result {
        Log.d(logTag, "doAppLogsWork: kotlin.Result\$Companion@4cc72cc5")
        reportUsage()
        return Result.success()
    }


}
