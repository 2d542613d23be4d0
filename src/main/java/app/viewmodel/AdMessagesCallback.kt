/*
 * Handles the reply to MessagesViewModel.loadAdMessages. It clears the loading flag on both paths
 * and publishes either the message list or the failure message.
 */
package app.viewmodel

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.fenravex.welletia.data.MessageItem

internal class AdMessagesCallback(private val viewModel: MessagesViewModel) : Callback<List<MessageItem>?> {
    override fun onResponse(call: Call<List<MessageItem>?>, response: Response<List<MessageItem>?>) {
        Log.d("TAG", "onResponseMessges: " + response.body())
        viewModel.loadingLiveData.value = false
        // isSuccessful is not checked. For an error status Retrofit's body() is null, and that
        // null is published as the list.
        viewModel.adMessagesLiveData.value = response.body()
    }

    override fun onFailure(call: Call<List<MessageItem>?>, t: Throwable) {
        viewModel.loadingLiveData.value = false
        t.printStackTrace()
        Log.d("TAG", "onResponseFailed: " + t.message)
        viewModel.errorLiveData.value = t.message
    }
}
