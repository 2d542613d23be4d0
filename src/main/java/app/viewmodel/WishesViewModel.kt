/*
 * Lists the user's wish-list entries and adds an entry by id, each through one enqueued repository
 * call. Both operations raise loading, and their nested callbacks clear it first and then write
 * result, so observers see loading end before the outcome. result is shared: loads write "success"
 * or "failed", while a successful add writes the body's text. The same field therefore carries
 * different kinds of value depending on which call finished last.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenravex.welletia.data.repositories.WishesRepository
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WishesViewModel(private val repository: WishesRepository) : ViewModel() {

    val tag = "WishesViewModel"
    /**
     * Typed Any because the load callback stores the response body without a cast.
     */
    val favorites = MutableLiveData<Any>()
    val errorMessage = MutableLiveData<String>()
    val result = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()

    fun loadWishes() {
        loading.value = true
        viewModelScope.launch {
            val call = repository.getWishListings()
            call?.enqueue(LoadFavoritesCallback(this@WishesViewModel))
        }
    }

    fun addToFavorites(id: Int) {
        loading.value = true
        viewModelScope.launch {
            val call = repository.addToUserFavorites(id)
            call?.enqueue(AddFavoriteCallback(this@WishesViewModel))
        }
    }

    class LoadFavoritesCallback<T>(private val viewModel: WishesViewModel) : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            Log.d(viewModel.tag, "onResponseGetFavs: $response")
            viewModel.loading.value = false
            if (response.isSuccessful) viewModel.favorites.value = response.body()
            viewModel.result.value = if (response.isSuccessful) "success" else "failed"
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            viewModel.loading.value = false
            t.printStackTrace()
            Log.d(viewModel.tag, "onResponseFailed: ${t.message}")
            viewModel.result.value = "failed"
            viewModel.errorMessage.value = t.message
        }
    }

    class AddFavoriteCallback<T>(private val viewModel: WishesViewModel) : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            Log.d(viewModel.tag, "onResponseAddFavorite: $response")
            viewModel.loading.value = false
            if (response.isSuccessful) {
                // A successful reply with no body yields the string "null" here, because toString
                // on a null Kotlin reference returns that text.
                viewModel.result.value = response.body().toString()
            } else {
                // Unlike the failure path, a non-2xx reply leaves errorMessage untouched.
                viewModel.result.value = "failed"
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            viewModel.loading.value = false
            t.printStackTrace()
            Log.d(viewModel.tag, "onResponseAddFavFailed: ${t.message}")
            viewModel.result.value = "failed"
            viewModel.errorMessage.value = t.message
        }
    }

}
