package app.viewmodel

import android.util.Log
import pd.b_2
import pd.d_2
import pd.e0_2

/**
 * Every outcome that is not a success becomes "failed" in sendStatusLiveData, and loading is
 * cleared afterwards.
 */
internal class SendMessageCallback(private val viewModel: MessagesViewModel) : d_2<String?> {
    override fun a(call: b_2<String?>, response: e0_2<String?>) {
        Log.d("TAG", "onResponseSendMsg: $response")
        if (response.e()) {
            // Success is decided by whether the body text contains "success"; a null body becomes
            // the string "null" and fails.
            if ("${response.a()}".contains("success")) {
                viewModel.sendStatusLiveData.value = "success"
            } else {
                viewModel.sendStatusLiveData.value = "failed"
            }
        } else {
            viewModel.sendStatusLiveData.value = "failed"
        }
        viewModel.loadingLiveData.value = false
    }

    override fun b(call: b_2<String?>, t: Throwable) {
        // On a failed call, the exception message goes to errorLiveData and the send status is set
        // to failed.
        viewModel.errorLiveData.value = t.message
        viewModel.sendStatusLiveData.value = "failed"
        viewModel.loadingLiveData.value = false
    }
}
