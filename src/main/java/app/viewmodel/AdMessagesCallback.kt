package app.viewmodel

import android.util.Log
import pd.b_2
import pd.d_2
import pd.e0_2

/**
 * Loading is cleared before the data is published, so observers see the flag drop first.
 */
internal class AdMessagesCallback(private val viewModel: MessagesViewModel) : d_2<Messages?> {
    override fun a(call: b_2<Messages?>, response: e0_2<Messages?>) {
        Log.d("TAG", "onResponseMessges: " + response.a())
        viewModel.loadingLiveData.value = false
        // A null body is still posted as a value, which clears any list shown before.
        viewModel.adMessagesLiveData.value = response.a()
    }

    override fun b(call: b_2<Messages?>, t: Throwable) {
        viewModel.loadingLiveData.value = false
        t.printStackTrace()
        Log.d("TAG", "onResponseFailed: " + t.message)
        viewModel.errorLiveData.value = t.message
    }
}
