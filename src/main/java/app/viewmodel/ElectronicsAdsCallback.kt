/*
 * Fills AdsViewModel from the electronics ads request: loading is cleared for either outcome, then
 * a response goes to electronicsAds and a failure's message goes to errorMessage.
 */
package app.viewmodel

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.fenravex.welletia.data.AdItem

class ElectronicsAdsCallback internal constructor(private val viewModel: AdsViewModel)
    : Callback<List<AdItem>> {
    override fun onResponse(call: Call<List<AdItem>>, response: Response<List<AdItem>>) {
        Log.d("TAG", "onResponseHot: " + response.body())
        viewModel.loading.postValue(false)
        // Posted whatever the status; for a non-2xx reply Retrofit's body() is null, so
        // electronicsAds receives null.
        viewModel.electronicsAds.postValue(response.body())
    }

    override fun onFailure(call: Call<List<AdItem>>, t: Throwable) {
        viewModel.loading.postValue(false)
        t.printStackTrace()
        Log.d("TAG", "onResponseFailed: " + t.message)
        viewModel.errorMessage.postValue(t.message)
    }
}
