/*
 * Reports the outcome of a store like request through followStatus in MyStoresViewModel: "success"
 * only for a 2xx reply, "failed" for an HTTP error or a transport failure; unlike the other store
 * callbacks it leaves loading untouched.
 */
package app.viewmodel

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.google.gson.JsonObject

class StoreLikeCallback(private val viewModel: MyStoresViewModel) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        Log.d(viewModel.TAG, "onResponseLike: " + response)
        // For a non-2xx reply the server's message is posted before the status.
        if (!response.isSuccessful) viewModel.errorMessage.postValue(response.message())
        viewModel.followStatus.postValue(if (response.isSuccessful) "success" else "failed")
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Log.d(viewModel.TAG, "onResponseLike: " + t.message)
        viewModel.errorMessage.postValue(t.message)
        viewModel.followStatus.postValue("failed")
    }
}
