/*
 * Delivers the unread-message count to MessagesViewModel. Only a successful, non-null reply is
 * posted, and failures are just printed.
 */
package app.viewmodel

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class UnreadTotalCallback(private val viewModel: MessagesViewModel) : Callback<Int?> {
    override fun onResponse(call: Call<Int?>, response: Response<Int?>) {
        Log.d(viewModel.TAG, "onResponseUnreadMessagesTotal: ${response}")
        // postValue hands the update to the main thread, so it works from whichever thread
        // Retrofit calls back on.
        if (response.isSuccessful && response.body() != null) viewModel.unreadTotalLiveData.postValue(response.body())
    }

    override fun onFailure(call: Call<Int?>, t: Throwable) {
        t.printStackTrace()
    }
}
