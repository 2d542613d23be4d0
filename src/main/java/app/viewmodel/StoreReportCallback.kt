/*
 * Reports a store report request to MyStoresViewModel: editStatus becomes "success" for a 2xx
 * reply and "failed" otherwise, and loading is cleared after every outcome.
 */
package app.viewmodel

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.google.gson.JsonObject

class StoreReportCallback(private val viewModel: MyStoresViewModel) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        Log.d(viewModel.TAG, "onResponseReportAd: " + response)
        if (response.isSuccessful) {
            viewModel.editStatus.postValue("success")
        } else {
            viewModel.editStatus.postValue("failed")
            // An HTTP error posts the literal "failed" as the message, not the server's message.
            viewModel.errorMessage.postValue("failed")
        }
        viewModel.loading.postValue(false)
    }

    /**
     * A transport failure leaves editStatus unchanged and only sets the message.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Log.e(viewModel.TAG, "onFailure: " + t.message)
        viewModel.errorMessage.postValue(t.message)
        viewModel.loading.postValue(false)
    }
}
