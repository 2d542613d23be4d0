/*
 * Holds latest-ads state as LiveData; loadLatestAds sets loading, then enqueues the repository
 * call with a LatestAdsCallback that later fills ads, error and loading.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenravex.welletia.data.AdItem
import com.fenravex.welletia.data.repositories.MyAdsRepository
import kotlinx.coroutines.launch

class LatestAdsViewModel(private val repository: MyAdsRepository) : ViewModel() {
    internal val tag = LatestAdsViewModel::class.simpleName
    val ads = MutableLiveData<List<AdItem>>()
    val error = MutableLiveData<Any>()
    val loading = MutableLiveData<Boolean>()

    fun loadLatestAds() {

        loading.value = true

        viewModelScope.launch {
            val call = repository.getLatestAds()
            // A null call enqueues nothing, so loading stays true.
            call?.enqueue(LatestAdsCallback(this@LatestAdsViewModel))
        }
    }
}
