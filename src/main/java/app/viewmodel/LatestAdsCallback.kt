/*
 * Handles the result of the latest-ads request by writing it into the view model's LiveData: the
 * body goes to ads on success, an error message goes to error otherwise, and loading is cleared on
 * every path.
 */
package app.viewmodel

import android.util.Log
import com.fenravex.welletia.data.AdItem
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LatestAdsCallback(private val viewModel: LatestAdsViewModel) : Callback<List<AdItem>> {
    override fun onResponse(call: Call<List<AdItem>>, response: Response<List<AdItem>>) {
        Log.d(viewModel.tag, "onResponseLatestAds: $response")
        if (response.isSuccessful) {
            // body() is nullable, so ads may be set to null even on success.
            viewModel.ads.value = response.body()
        } else {
            viewModel.error.value = "failed"
        }
        viewModel.loading.value = false
    }

    override fun onFailure(call: Call<List<AdItem>>, t: Throwable) {
        viewModel.loading.value = false
        t.printStackTrace()
        Log.d(viewModel.tag, "onResponseFailed: ${t.message}")
        viewModel.error.value = t.message
    }
}
