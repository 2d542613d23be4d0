/*
 * Pushes the outcome of one ad request into the view model: both paths clear the loading flag
 * before publishing a result.
 */
package app.viewmodel

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.fenravex.welletia.data.AdItem

/**
 *
 * The Result of the Ad Details.
 */
class AdDetailsCallback internal constructor(private val viewModel: AdsViewModel) : Callback<AdItem> {
    override fun onResponse(call: Call<AdItem>, response: Response<AdItem>) {
        Log.d(viewModel.tag, "onResponseAddetails: " + response.body())
        viewModel.loading.postValue(false)
        // Runs even on an error status, when Retrofit leaves the body null, so observers can
        // receive a null ad.
        viewModel.adItem.postValue(response.body())

    }

    override fun onFailure(call: Call<AdItem>, t: Throwable) {
        viewModel.loading.postValue(false)
        t.printStackTrace()
        Log.d(viewModel.tag, "onResponseFailed: " + t.message)
        viewModel.errorMessage.postValue(t.message)
    }
}
