/*
 * Turns the create-store reply into MyStoresViewModel state: a 2xx reply stores the returned Store
 * in selectedStore and posts "success" to editStatus, while an HTTP error posts its message and
 * "failed".
 */
package app.viewmodel

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.fenravex.welletia.data.Store

class CreateStoreCallback(private val viewModel: MyStoresViewModel) : Callback<Store> {
    override fun onResponse(call: Call<Store>, response: Response<Store>) {
        Log.d(viewModel.TAG, "onResponsePostStore: " + response)
        if (response.isSuccessful) {
            viewModel.selectedStore.postValue(response.body())
            viewModel.editStatus.postValue("success")
        } else {
            viewModel.errorMessage.postValue(response.message())
            viewModel.editStatus.postValue("failed")
        }
        // Loading is cleared after the status on both branches.
        viewModel.loading.postValue(false)
    }

    /**
     * A transport failure posts only the message and clears loading, so editStatus keeps its
     * earlier value.
     */
    override fun onFailure(call: Call<Store>, t: Throwable) {
        Log.e(viewModel.TAG, "onFailure: " + t.message)
        viewModel.errorMessage.postValue(t.message)
        viewModel.loading.postValue(false)
    }
}
