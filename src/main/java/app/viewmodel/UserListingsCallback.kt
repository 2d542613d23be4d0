/*
 * Delivers a user's listings to AdsViewModel: loading is cleared for any outcome, a 2xx reply
 * fills adList and a transport failure fills errorMessage.
 */
package app.viewmodel

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.fenravex.welletia.data.AdItem

class UserListingsCallback internal constructor(private val viewModel: AdsViewModel) : Callback<
        List<AdItem>> {
    override fun onResponse(call: Call<List<AdItem>>, response: Response<List<AdItem>>) {
        Log.d(viewModel.tag, "onResponseAddetails: " + response.body())
        viewModel.loading.postValue(false)
        // A non-2xx reply posts nothing but loading, so adList keeps its previous list and
        // errorMessage is not set.
        if (response.isSuccessful) {
            viewModel.adList.postValue(response.body())
        }

    }

    override fun onFailure(call: Call<List<AdItem>>, t: Throwable) {
        viewModel.loading.postValue(false)
        t.printStackTrace()
        Log.d(viewModel.tag, "onResponseFailed: " + t.message)
        viewModel.errorMessage.postValue(t.message)
    }
}
