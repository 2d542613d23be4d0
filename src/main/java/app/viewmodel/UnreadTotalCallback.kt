package app.viewmodel

import android.util.Log
import pd.b_2
import pd.d_2
import pd.e0_2

internal class UnreadTotalCallback(private val viewModel: MessagesViewModel) : d_2<Int?> {
    override fun a(call: b_2<Int?>, response: e0_2<Int?>) {
        Log.d(viewModel.TAG, "onResponseUnreadMessagesTotal: ${response}")
        // postValue is used here, so the write is safe from any thread. Failed or null responses
        // keep the last total.
        if (response.e() && response.a() != null) viewModel.unreadTotalLiveData.postValue(response.a())
    }

    override fun b(call: b_2<Int?>, t: Throwable) {
        // On failure nothing is posted, so observers keep the previous count.
        t.printStackTrace()
    }
}
