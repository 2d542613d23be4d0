/*
 * Holds the UI state for listing, viewing, creating, editing, following, rating, liking, reporting
 * and deleting stores, exposed as LiveData fields that screens observe. Each action method
 * launches a coroutine in viewModelScope, asks the repository for a Retrofit Call and enqueues it,
 * and the callback writes the outcome into the shared LiveData fields. Most methods raise loading
 * before the request, and the inline callbacks lower it when the response or failure arrives.
 * storeList and selectedStore are each written by more than one method, so whichever response
 * finishes last decides what they hold.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.fenravex.welletia.data.Store as StoreDto
import com.fenravex.welletia.data.repositories.MyStoresRepository
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyStoresViewModel(private val repository: MyStoresRepository) : ViewModel() {
    /**
     * Written by both loadUserStores and loadStores; holds null if a successful response had no
     * body.
     */
    val storeList =  MutableLiveData<List<StoreDto>>()
    /**
     * Written by loadStoreById and by a successful editStore, so a finished edit replaces the
     * store on display with the server's copy.
     */
    val selectedStore =  MutableLiveData<StoreDto>()
    val errorMessage = MutableLiveData<String>()
    internal val TAG = "MyStoresViewModel"

    /**
     * Set to "success", "failed" or "error" by loadUserStores and to "success" or "failed" by
     * deleteStore, so one observer sees the outcomes of both.
     */
    val storeStatus = MutableLiveData<String>()
    /**
     * Only editStore writes this; a transport failure in that call leaves it at its previous
     * value.
     */
    val editStatus = MutableLiveData<String>()
    val followStatus = MutableLiveData<String>()
    val loading =  MutableLiveData<Boolean>()

    /**
     * Because this is a getter, every read calls the repository again and wraps a new flow;
     * cachedIn keeps the loaded pages for as long as viewModelScope lives.
     */
    val storesStream get() = repository.getStoresStream().cachedIn(viewModelScope)


    fun like(id: Int,userId: Int){
        viewModelScope.launch {
            // The ViewModel itself is handed to StoreLikeCallback; if the repository returns null,
            // nothing is enqueued.
            repository.likeStore(id, userId)?.enqueue(StoreLikeCallback(this@MyStoresViewModel))
        }
    }

    fun loadUserStores(userId: Int? = null) {
        loading.postValue(true)
        viewModelScope.launch {
            // A null userId picks the no-argument overload; any other value asks for that user's
            // stores.
            val call = if (userId == null) repository.getUserStores() else repository.getUserStores(userId)
            call?.enqueue(object : Callback<List<StoreDto>> {
                override fun onResponse(call: Call<List<StoreDto>>, response: Response<List<StoreDto>>) {
                    Log.d(TAG, "onResponseStores: $response")
                    // isSuccessful covers HTTP 2xx only, so a 404 reply takes the else branch and
                    // reports "failed" rather than "error".
                    if (response.isSuccessful) {
                        storeList.value = response.body()
                        storeStatus.value = "success"
                    } else {
                        errorMessage.value = "failed"
                        storeStatus.value = "failed"
                    }
                    loading.value = false
                }
                override fun onFailure(call: Call<List<StoreDto>>, t: Throwable) {
                    // onFailure covers requests that got no usable response, such as a lost
                    // connection, and is marked "error" to keep it apart from the HTTP "failed"
                    // case.
                    errorMessage.value = t.message
                    storeStatus.value = "error"
                    loading.value = false
                    Log.e(TAG, "onFailure: ${t.message}", )
                    t.printStackTrace()
                }
            })
        }
    }

    fun loadStores() {
        loading.postValue(true)
        viewModelScope.launch {
            repository.getStores()?.enqueue(object : Callback<List<StoreDto>> {
                override fun onResponse(call: Call<List<StoreDto>>, response: Response<List<StoreDto>>) {
                    Log.d(TAG, "onResponseStores: $response")
                    if (response.isSuccessful) {
                        // Unlike loadUserStores, no status string is set here; observers learn the
                        // outcome only from storeList, errorMessage and loading.
                        storeList.value = response.body()
                    } else {
                        errorMessage.value = "failed"
                    }
                    loading.value = false
                }
                override fun onFailure(call: Call<List<StoreDto>>, t: Throwable) {
                    errorMessage.value = t.message
                    loading.value = false
                    Log.e(TAG, "onFailure: ${t.message}", )
                    t.printStackTrace()
                }
            })
        }
    }

    fun loadStoreById(storeId: Int) {
        loading.postValue(true)
        viewModelScope.launch {
            repository.getStoreById(storeId)?.enqueue(object : Callback<StoreDto> {
                override fun onResponse(call: Call<StoreDto>, response: Response<StoreDto>) {
                    Log.d(TAG, "onResponseStores: $response")
                    if (response.isSuccessful) {
                        // A 2xx reply with an empty body stores null here.
                        selectedStore.value = response.body()
                    } else {
                        errorMessage.value = "failed"
                    }
                    loading.value = false
                }
                override fun onFailure(call: Call<StoreDto>, t: Throwable) {
                    errorMessage.value = t.message
                    loading.value = false
                    Log.e(TAG, "onFailure: ${t.message}", )
                    t.printStackTrace()
                }
            })
        }
    }

    fun followStore(storeId :Int, follow :Int) {
        viewModelScope.launch {
            // The response body is only logged; loading is lowered even though this method never
            // raises it.
            repository.followStore(storeId, follow)?.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    loading.value = false
                    Log.d("TAG", "onResponseFollowStore: $response")
                    Log.d("TAG", "onResponseFollowStore: ${response.body()}")
                }
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    errorMessage.value = t.message
                }
            })
        }
    }


    fun editStore(storeId :Int, storeName: String, desc: String, info1: String?, info2: String?, info3: String?, info4: String?, image: MultipartBody.Part?) {
        loading.value = true
        viewModelScope.launch {
            repository.editStore(storeId, storeName, desc, info1, info2, info3, info4, image)?.enqueue(object : Callback<StoreDto> {
                override fun onResponse(call: Call<StoreDto>, response: Response<StoreDto>) {
                    Log.d(TAG, "onResponsePostStore: $response")
                    if (response.isSuccessful) {
                        selectedStore.value = response.body()
                        editStatus.value = "success"
                    } else {
                        // Uses the HTTP reason phrase rather than the fixed "failed" text used by
                        // the load methods.
                        errorMessage.value = response.message()
                        editStatus.value = "failed"
                    }
                    loading.value = false
                }
                override fun onFailure(call: Call<StoreDto>, t: Throwable) {
                    Log.e(TAG, "onFailure: ${t.message}", )
                    errorMessage.value = t.message
                    loading.value = false
                }
            })
        }
    }

    fun deleteStore(storeId :Int) {
        viewModelScope.launch {
            // Here loading is set inside the coroutine; a non-2xx reply sets only storeStatus,
            // leaving errorMessage untouched.
            loading.value = true
            repository.deleteStore(storeId)?.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    if (response.isSuccessful) {
                        storeStatus.value = "success"
                    } else {
                        storeStatus.value = "failed"
                    }
                    loading.value =false
                }
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    errorMessage.value = t.message
                    loading.value =false
                }
            })
        }
    }

    fun reportStore(id: Int, reason: Int) {
        loading.value = true
        viewModelScope.launch {
            // The ViewModel is handed to StoreReportCallback; if the repository returns null,
            // loading stays true.
            repository.reportStore(id, reason)?.enqueue(StoreReportCallback(this@MyStoresViewModel))
        }
    }

    fun rateStore(storeId: Int, rating: Float){
        loading.postValue(true)
        viewModelScope.launch {
            // The rating is sent as a Float; the ViewModel is handed to StoreRatingCallback.
            repository.rateStore(storeId, rating)?.enqueue(StoreRatingCallback(this@MyStoresViewModel))
        }
    }

    fun createStore(storeName: String, desc: String, info1: String?, info2: String?, info3: String?, info4: String?, image: MultipartBody.Part?) {
        loading.value = true
        viewModelScope.launch {
            // The optional info fields and image may be null and are passed through unchanged; the
            // ViewModel is handed to CreateStoreCallback.
            repository.createStore(storeName, desc, info1, info2, info3, info4, image)?.enqueue(CreateStoreCallback(this@MyStoresViewModel))
        }
    }

}
