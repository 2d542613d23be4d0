package location

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Carries requests to reload the listings screen. */
class ListingsViewModel : ViewModel() {
    private val refreshRequests = MutableLiveData<Unit>()

    fun getRefreshRequests(): LiveData<Unit> = refreshRequests
}
