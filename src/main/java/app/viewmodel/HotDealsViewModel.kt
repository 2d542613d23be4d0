/*
 * Fetches the hot-deals ad list through the repository's Retrofit call and exposes the outcome as
 * three LiveData fields. loadHotDeals raises loading and enqueues the call. The nested callback
 * later writes either hotDeals or errorMessage, and then clears loading.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenravex.welletia.data.AdItem
import com.fenravex.welletia.data.repositories.MyAdsRepository
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HotDealsViewModel(private val repository: MyAdsRepository) : ViewModel() {
    val hotDeals = MutableLiveData<List<AdItem>>()
    val errorMessage = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()

    fun loadHotDeals() {
        loading.value = true
        viewModelScope.launch {
            val call = repository.getHotDeals()
            // If the repository returns null, nothing is enqueued and no callback runs.
            call?.enqueue(LoadHotDealsCallback(this@HotDealsViewModel))
        }
    }

    /**
     * The callback holds the view model explicitly because it is a nested, not inner, class.
     * Because it sets value directly, it must run on the main thread.
     */
    class LoadHotDealsCallback<T>(private val viewModel: HotDealsViewModel) : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val hotDeals = response.body()
            Log.d("TAG", "onResponseHot: $hotDeals")
            if (response.isSuccessful) {
                viewModel.hotDeals.value = hotDeals as List<AdItem>?
            } else {
                viewModel.errorMessage.value = "failed"
            }
            viewModel.loading.value = false
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            viewModel.loading.value = false
            t.printStackTrace()
            Log.d("TAG", "onResponseFailed: ${t.message}")
            viewModel.errorMessage.value = t.message
        }
    }

}
