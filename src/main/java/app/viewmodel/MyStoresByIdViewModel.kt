/*
 * Fetches the ads of one store, fixed at construction, and publishes the outcome through three
 * LiveData fields that a screen observes. loadAds raises adsLoading, asks the repository for a
 * Retrofit call and enqueues it with StoreAdsCallback, which writes either the ad list or an error
 * message and then clears the flag.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenravex.welletia.data.AdItem
import com.fenravex.welletia.data.repositories.MyStoresRepository
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyStoresByIdViewModel(
    private val repository: MyStoresRepository,
    private val storeId: Int
) : ViewModel() {

    private val TAG = MyStoresViewModel::class.simpleName
    /**
     * Typed as Any; holds the response body list, which can be null for a successful response
     * without a body.
     */
    val adsData = MutableLiveData<Any>()
    val adsError = MutableLiveData<String>()
    val adsLoading = MutableLiveData<Boolean>()

    fun loadAds() {
        adsLoading.value = true
        viewModelScope.launch {
            val call = repository.getStoreAds(storeId)
            // A null call enqueues nothing, so no callback runs and adsLoading keeps the true set
            // above.
            call?.enqueue(StoreAdsCallback(this@MyStoresByIdViewModel))
        }
    }

    class StoreAdsCallback(private val viewModel: MyStoresByIdViewModel) : Callback<List<AdItem>> {

        override fun onResponse(call: Call<List<AdItem>>, response: Response<List<AdItem>>) {
            Log.d(viewModel.TAG, "onResponseAds: " + response)
            if (response.isSuccessful) viewModel.adsData.value = response.body()
            else viewModel.adsError.value = response.message()
            viewModel.adsLoading.value = false
        }

        override fun onFailure(call: Call<List<AdItem>>, throwable: Throwable) {
            viewModel.adsError.value = throwable.message
            viewModel.adsLoading.value = false
        }

    }
}
