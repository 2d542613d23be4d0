/*
 * Ends a store rating request for MyStoresViewModel: a reply of any status only clears loading and
 * logs the body, while a transport failure also posts its message.
 */
package app.viewmodel

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.google.gson.JsonObject

class StoreRatingCallback(private val viewModel: MyStoresViewModel) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        viewModel.loading.postValue(false)
        Log.d("TAG", "onResponseRating: " + response.body())
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        viewModel.errorMessage.postValue(t.message)
        viewModel.loading.postValue(false)
    }
}
