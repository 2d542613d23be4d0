/*
 * Turns the delete-message reply into view model state. A 2xx reply whose body text contains
 * "success" sets deleteStatusLiveData to "success", and any other 2xx sets "failed". A non-2xx
 * reply writes "failed" to errorLiveData instead, and a network failure sets both.
 */
package app.viewmodel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.google.gson.JsonObject

internal class DeleteMessageCallback(private val viewModel: MessagesViewModel) : Callback<JsonObject?> {
    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
        if (response.isSuccessful) {
            // The body is tested through its string form, so a null body becomes "null" and counts
            // as failed.
            if ("${response.body()}".contains("success")) {
                viewModel.deleteStatusLiveData.value = "success"
            } else {
                viewModel.deleteStatusLiveData.value = "failed"
            }
        } else {
            viewModel.errorLiveData.value = "failed"
        }
        // Loading is cleared after the status is written, on every response path.
        viewModel.loadingLiveData.value = false
    }

    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        viewModel.errorLiveData.value = t.message
        viewModel.deleteStatusLiveData.value = "failed"
        viewModel.loadingLiveData.value = false
    }

}
