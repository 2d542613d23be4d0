package app.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.fenravex.welletia.data.repositories.MyAdsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyAdsViewModel2(private val repository: MyAdsRepository) : ViewModel() {

    val tag = "MyAdsViewModel"

    val adDetails = MutableLiveData<Any>()
    val carsAds = MutableLiveData<Any>()
    val electronicsAds = MutableLiveData<Any>()
    val estateAds = MutableLiveData<Any>()
    val postedAdId = MutableLiveData<Any>()

    val errorMessage = MutableLiveData<String>()
    val actionResult = MutableLiveData<String?>()
    val flagStatus = MutableLiveData<String?>()
    val loading = MutableLiveData<Boolean>()

    fun loadUserAds(userId: Int? = null) {
        loading.value = true
        viewModelScope.launch(block = UserListingsLambda(userId, this))
    }


    fun postAd(
        categoryId: Int,
        subCategoryId: Int?,
        location: String?,
        title: String,
        desc: String,
        condition: String,
        brand: String?,
        model: String?,
        color: String?,
        price: Float,
        currency: String?,
        phone: String?,
        year: Int,
        mileage: Int,
        pictures: List<String>
    ) {

        loading.value = true
        viewModelScope.launch {
            Log.d(tag, "postAdToServer:  $categoryId")
            val call: Call<Any>? = repository.postAdToServer(
                categoryId,
                subCategoryId,
                location,
                title,
                desc,
                condition,
                brand, model, color, price, currency, phone, year, mileage, pictures
            )
            call?.enqueue(PostAdCallback(this@MyAdsViewModel2))
        }
    }

    fun reportAd(
        adId: Int,
        reasonId: Int
    ) {
        loading.value = true
        viewModelScope.launch {
            repository.reportAd(adId,reasonId)?.enqueue(ReportAdCallback(this@MyAdsViewModel2))
        }
    }

    fun reportBlockUser(userId: Int, reason: String?) {
        loading.value = true
        viewModelScope.launch {
            val call: Call<Any>? =
                repository.reportBlockUser(userId, reason)
            call?.enqueue(BlockUserCallback(this@MyAdsViewModel2))
        }
    }


    fun deleteListing(listingId: Int) {
        loading.value = true
        viewModelScope.launch {
            val call: Call<Any>? = repository.deleteUserListing(listingId)
            call?.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    Log.d(tag, "onResponseAdDelete: ${response.body()}")
                    loading.value = false
                    if (response.isSuccessful) {
                        actionResult.value = "success"
                    } else actionResult.value = "failed"
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    loading.value = false
                    t.printStackTrace()
                    Log.d(tag, "onResponseFailed: ${t.message}")
                    errorMessage.value = t.message
                }

            })
        }
    }


    fun editListing(
        listingId: Int,
        categoryId: Int,
        subCategoryId: Int?,
        location: String?,
        title: String,
        desc: String,
        condition: String,
        brand: String?,
        model: String?,
        color: String?,
        price: Float,
        currency: String?,
        phone: String?,
        year: Int,
        mileage: Int,
        pictures: List<String>
    ) {
        loading.value = true
        viewModelScope.launch {

            Log.d(tag, "postAdToServer:  $categoryId")


            val call: Call<Any>? = repository.editListing(
                listingId,
                categoryId,
                subCategoryId,
                location,
                title,
                desc,
                condition,
                brand, model, color, price, currency, phone, year, mileage, pictures
            )

            call?.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    Log.d("TAG", "onResponsePostAddAd: $response")

                    if (response.isSuccessful) {
                        actionResult.value = "success"
                        postedAdId.value = response.body()

                    } else {
                        errorMessage.value = response.code().toString()

                        Log.d(tag, "onResponseAddAd: ${response.code()}")

                    }
                    loading.value = false
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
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
            val call: Call<Any>? =
                repository.flagUser(userId)
            call?.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    Log.d(tag, "onResponseReportAd: $response")
                    if (response.isSuccessful) {
                        flagStatus.value = "success"
                    } else {
                        flagStatus.value = "failed"
                    }
                    loading.value = false
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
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
            val call: Call<Any>? = repository.getCarsAds()
            call?.enqueue(HotAdsCallback(this@MyAdsViewModel2))
        }
    }

    fun loadElectronicsAds() {
        loading.value = true
        viewModelScope.launch {
            val call: Call<Any>? = repository.getElectronicsAds()
            call?.enqueue(FeaturedAdsCallback(this@MyAdsViewModel2))
        }
    }

    fun loadEstateAds() {
        loading.value = true
        viewModelScope.launch {
            val call: Call<Any>? = repository.getEstateAds()
            call?.enqueue(RecentAdsCallback(this@MyAdsViewModel2))
        }
    }

    fun loadAdDetails(adId: Int) {
        Log.d("TAG", "getListingDetailsModel: $adId")
        loading.value = true
        viewModelScope.launch {
            val call: Call<Any>? = repository.getAdDetails(adId)
            call?.enqueue(AdDetailsCallback(this@MyAdsViewModel2))
        }
    }

    fun getPagedListings(categoryId: Int): Flow<PagingData<Any>> {
        return repository.getPagedListingsStream(categoryId).cachedIn(viewModelScope)
    }

    fun loadSimilarListings(title: String) {
        loading.value = true
        viewModelScope.launch {
            val call: Call<Any>? = repository.getSimilarListings(title)
            call?.enqueue(SimilarAdsCallback(this@MyAdsViewModel2))
        }
    }

}
