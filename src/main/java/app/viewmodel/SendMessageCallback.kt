/*
 * Reports the send-message reply through sendStatusLiveData. Only a 2xx reply whose body text
 * contains "success" yields "success"; other 2xx bodies and error statuses yield "failed". A
 * network failure also writes its message to errorLiveData, and loading is cleared on every path.
 */
package app.viewmodel

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.google.gson.JsonObject

internal class SendMessageCallback(private val viewModel: MessagesViewModel) : Callback<JsonObject?> {
    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
        Log.d("TAG", "onResponseSendMsg: $response")
        if (response.isSuccessful) {
            if ("${response.body()}".contains("success")) {
                viewModel.sendStatusLiveData.value = "success"
            } else {
                viewModel.sendStatusLiveData.value = "failed"
            }
        } else {
            // Unlike DeleteMessageCallback, an error status sets the send status here rather than
            // errorLiveData.
            viewModel.sendStatusLiveData.value = "failed"
        }
        viewModel.loadingLiveData.value = false
    }

    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        viewModel.errorLiveData.value = t.message
        viewModel.sendStatusLiveData.value = "failed"
        viewModel.loadingLiveData.value = false
    }
}
