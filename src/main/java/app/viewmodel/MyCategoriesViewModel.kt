/*
 * Loads the category list through the repository and publishes it as LiveData, together with an
 * error message and a loading flag. loadCategories raises loading and enqueues the Retrofit call.
 * The nested callback fills categories or errorMessage, and then clears loading.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenravex.welletia.data.CategoryItem
import com.fenravex.welletia.data.repositories.MyCategoriesRepository
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyCategoriesViewModel(private val repository: MyCategoriesRepository) : ViewModel() {
    /**
     * Typed as the category list, so observers need no cast.
     */
    val categories = MutableLiveData<List<CategoryItem>>()
    /**
     * Receives the HTTP reason phrase on a non-2xx reply, or the exception message, which may be
     * null, on a network failure.
     */
    val errorMessage = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()

    fun loadCategories() {
        loading.value = true
        viewModelScope.launch {
            val call = repository.getCategories()
            call?.enqueue(LoadCategoriesCallback(this@MyCategoriesViewModel))
        }
    }

    class LoadCategoriesCallback<T>(private val viewModel: MyCategoriesViewModel) : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val categories = response.body()
            Log.d("TAG", "onResponseCats: $categories")
            // postValue defers the update, while loading is set immediately, so observers may see
            // loading end before categories arrive.
            if (response.isSuccessful) viewModel.categories.postValue(categories as List<CategoryItem>?)
            else viewModel.errorMessage.value = response.message()
            viewModel.loading.value = false
        }

        /**
         * Reached when no HTTP response arrives; categories keeps its previous value.
         */
        override fun onFailure(call: Call<T>, t: Throwable) {
            viewModel.errorMessage.value = t.message
            viewModel.loading.value = false
        }
    }

}
