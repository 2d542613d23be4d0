/*
 * Turns a block-user request's outcome into view model state: a response sets the flag status to
 * success or failed by its HTTP status, while a network failure posts only an error message.
 */
package app.viewmodel

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.google.gson.JsonObject

class BlockUserCallback internal constructor(private val viewModel: AdsViewModel) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        Log.d(viewModel.tag, "onResponseReportAd: " + response)
        if (response.isSuccessful) {
            viewModel.flagStatus.postValue("success")
        } else {
            viewModel.flagStatus.postValue("failed")
        }
        // Cleared last on both paths, after the result is posted.
        viewModel.loading.postValue(false)
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Log.e(viewModel.tag, "onFailureWBlockUser: " + t.message)
        viewModel.errorMessage.postValue(t.message)
        viewModel.loading.postValue(false)

    }

}
