/*
 * Holds the listing screens' state as LiveData and runs listing requests through MyAdsRepository.
 * Most actions set loading to true, then launch in viewModelScope to get a Retrofit Call from the
 * repository and enqueue it. The callback, written inline or as a separate class given this view
 * model, fills the matching LiveData and sets loading back to false. getPagedListings instead
 * returns a paging Flow cached in viewModelScope. loading is set with value, which LiveData allows
 * only on the main thread, so callers must invoke these methods from there.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.fenravex.welletia.data.AdItem
import com.fenravex.welletia.data.repositories.MyAdsRepository
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdsViewModel(internal val repository: MyAdsRepository) : ViewModel() {

    val tag = "MyAdsViewModel"

    /**
     * The three category feeds each have their own LiveData, so screens can observe them
     * independently of adList.
     */
    val adList = MutableLiveData<List<AdItem>>()
    val carsAds = MutableLiveData<List<AdItem>>()
    val electronicsAds = MutableLiveData<List<AdItem>>()
    val estateAds = MutableLiveData<List<AdItem>>()
    val adItem = MutableLiveData<AdItem>()

    /**
     * Holds either a throwable's message or, in editListing, an HTTP status code as text.
     */
    val errorMessage = MutableLiveData<String>()
    /**
     * deleteListing and editListing here report "success" or "failed" through this value.
     */
    val actionResult = MutableLiveData<String?>()
    /**
     * Receives flagUser's outcome, kept apart from actionResult so a flag result does not read as
     * a delete or edit result.
     */
    val flagStatus = MutableLiveData<String?>()
    val loading = MutableLiveData<Boolean>()

    fun loadUserAds(userId: Int? = null) {
        // loading is set before the coroutine starts, so observers see it at once.
        loading.value = true
        // UserListingsLambda is the coroutine body; a null userId is passed through unchanged.
        viewModelScope.launch(block = UserListingsLambda(userId, this))
    }


    fun postAd(
        categoryId: Int,
        storeId: Int?,
        phone: String?,
        title: String,
        description: String,
        condition: String,
        countryCode: String?,
        state: String?,
        city: String?,
        price: Float,
        type: String?,
        model: String?,
        year: Int,
        status: Int,
        images: List<MultipartBody.Part>
    ) {

        loading.value = true
        viewModelScope.launch {
            Log.d(tag, "postAdToServer:  $categoryId")
            val call = repository.postAdToServer(
                categoryId,
                storeId,
                phone,
                title,
                description,
                condition,
                countryCode, state, city, price, type, model, year, status, images
            )
            // With a null call nothing is enqueued; otherwise PostAdCallback gets this view model
            // to publish the result.
            call?.enqueue(PostAdCallback(this@AdsViewModel))
        }
    }

    fun reportAd(
        adId: Int,
        reasonId: Int
    ) {
        loading.value = true
        viewModelScope.launch {
            // ReportAdCallback gets this view model to publish the outcome.
            repository.reportAd(adId,reasonId)?.enqueue(ReportAdCallback(this@AdsViewModel))
        }
    }

    fun reportBlockUser(userId: Int, reason: String?) {
        loading.value = true
        viewModelScope.launch {
            val call =
                repository.reportBlockUser(userId, reason)
            // BlockUserCallback gets this view model to publish the outcome.
            call?.enqueue(BlockUserCallback(this@AdsViewModel))
        }
    }


    fun deleteListing(listingId: Int) {
        loading.value = true
        viewModelScope.launch {
            val call = repository.deleteUserListing(listingId)
            call?.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    Log.d(tag, "onResponseAdDelete: ${response.body()}")
                    // loading is cleared before actionResult is set, so observers of loading see
                    // it change first.
                    loading.value = false
                    if (response.isSuccessful) {
                        actionResult.value = "success"
                    } else actionResult.value = "failed"
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    loading.value = false
                    t.printStackTrace()
                    Log.d(tag, "onResponseFailed: ${t.message}")
                    // A transport failure sets errorMessage only; actionResult is left unchanged.
                    errorMessage.value = t.message
                }

            })
        }
    }


    fun editListing(
        adId: Int,
        categoryId: Int,
        storeId: Int?,
        phone: String?,
        title: String,
        description: String,
        condition: String,
        countryCode: String?,
        state: String?,
        city: String?,
        price: Float,
        type: String?,
        model: String?,
        year: Int,
        status: Int,
        images: List<MultipartBody.Part>
    ) {
        loading.value = true
        viewModelScope.launch {

            Log.d(tag, "postAdToServer:  $categoryId")


            // Sends the same fields as postAd, with adId first to name the listing being changed.
            val call = repository.editListing(
                adId,
                categoryId,
                storeId,
                phone,
                title,
                description,
                condition,
                countryCode, state, city, price, type, model, year, status, images
            )

            call?.enqueue(object : Callback<AdItem> {
                override fun onResponse(call: Call<AdItem>, response: Response<AdItem>) {
                    Log.d("TAG", "onResponsePostAddAd: $response")

                    if (response.isSuccessful) {
                        actionResult.value = "success"
                        // The updated listing from the reply is published so a details screen can
                        // show it without another request.
                        adItem.value = response.body()

                    } else {
                        // The status code becomes the message, so a 404 reply shows as "404".
                        errorMessage.value = response.code().toString()

                        Log.d(tag, "onResponseAddAd: ${response.code()}")

                    }
                    // Set on both branches, after the result values, the reverse of
                    // deleteListing's order.
                    loading.value = false
                }

                override fun onFailure(call: Call<AdItem>, t: Throwable) {
                    t.printStackTrace()
                    Log.d("TAG", "onResponsePostAdFailed: ${t.message}")
                    loading.value = false
                    errorMessage.value = t.message
                }

            })
        }
    }

    fun flagUser(userId: Int) {
        loading.value = true
        viewModelScope.launch {
            val call =
                repository.flagUser(userId)
            call?.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    Log.d(tag, "onResponseReportAd: $response")
                    // Any non-2xx reply is reported as "failed"; transport errors go to
                    // errorMessage instead.
                    if (response.isSuccessful) {
                        flagStatus.value = "success"
                    } else {
                        flagStatus.value = "failed"
                    }
                    loading.value = false
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    Log.e(tag, "onFailure: ${t.message}")
                    errorMessage.value = t.message
                    loading.value = false
                }
            })
        }
    }

    fun loadCarsAds() {
        loading.value = true
        viewModelScope.launch {
            val call = repository.getCarsAds()
            call?.enqueue(CarsAdsCallback(this@AdsViewModel))
        }
    }

    fun loadElectronicsAds() {
        loading.value = true
        viewModelScope.launch {
            val call = repository.getElectronicsAds()
            call?.enqueue(ElectronicsAdsCallback(this@AdsViewModel))
        }
    }

    fun loadEstateAds() {
        loading.value = true
        viewModelScope.launch {
            val call = repository.getEstateAds()
            call?.enqueue(EstateAdsCallback(this@AdsViewModel))
        }
    }

    fun loadAdDetails(adId: Int) {
        Log.d("TAG", "getListingDetailsModel: $adId")
        loading.value = true
        viewModelScope.launch {
            val call = repository.getAdDetails(adId)
            call?.enqueue(AdDetailsCallback(this@AdsViewModel))
        }
    }

    fun getPagedListings(categoryId: Int): Flow<PagingData<AdItem>> {
        // cachedIn keeps loaded pages while viewModelScope lives, so collecting the returned flow
        // again, for example after a configuration change, reuses them. Each call to this method
        // builds a new stream.
        return repository.getPagedListingsStream(categoryId).cachedIn(viewModelScope)
    }

    fun loadSimilarListings(title: String) {
        loading.value = true
        viewModelScope.launch {
            // The title is handed to the repository as the match key for similar listings.
            val call = repository.getSimilarListings(title)
            call?.enqueue(SimilarAdsCallback(this@AdsViewModel))
        }
    }

}
