package app.viewmodel

import android.util.Log
import pd.b_2
import pd.d_2
import pd.e0_2

/**
 * Same handling as AdMessagesCallback, writing to the shared adMessagesLiveData.
 */
internal class ChatMessagesCallback(private val viewModel: MessagesViewModel) :
    d_2<Messages?> {
    override fun a(call: b_2<Messages?>, response: e0_2<Messages?>) {
        Log.d("TAG", "onResponseMessges: " + response.a())
        viewModel.loadingLiveData.value = false
        // A null body is posted too and replaces the current messages.
        viewModel.adMessagesLiveData.value = response.a()
    }

    override fun b(call: b_2<Messages?>, t: Throwable) {
        viewModel.loadingLiveData.value = false
        t.printStackTrace()
        Log.d("TAG", "onResponseFailed: " + t.message)
        viewModel.errorLiveData.value = t.message
    }
}
