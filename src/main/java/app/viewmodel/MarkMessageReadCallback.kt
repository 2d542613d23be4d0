/*
 * Logs the outcome of MessagesViewModel.markMessageRead without putting it into any LiveData. The
 * only state it changes is loadingLiveData, which the response path clears.
 */
package app.viewmodel

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.google.gson.JsonObject

internal class MarkMessageReadCallback(private val viewModel: MessagesViewModel) : Callback<JsonObject?> {
    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
        if (response.isSuccessful) {
            // Uses the same string-form test as the delete and send callbacks: a body whose text
            // contains "success" counts as read.
            if ("${response.body()}".contains("success")) {
                Log.i(viewModel.TAG, "onResponseMessageRead: ")
            } else {
                Log.i(viewModel.TAG, "onResponseMessageRead: Failed")
            }
        } else {
            Log.i(viewModel.TAG, "onResponseMessageRead: Error")
        }
        viewModel.loadingLiveData.value = false
    }

    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        // A failure is only logged, and loadingLiveData is left as it was; markMessageRead never
        // sets it to true.
        Log.e(viewModel.TAG, "onResponseMessageRead: ${t.message}")
    }
}
