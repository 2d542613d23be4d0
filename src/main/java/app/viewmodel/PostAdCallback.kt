/*
 * Handles the reply to posting an ad: a successful status publishes a success action result and
 * the returned ad, while any other status posts the code as text, such as "500", as the error
 * message.
 */
package app.viewmodel

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.fenravex.welletia.data.AdItem

class PostAdCallback internal constructor(private val viewModel: AdsViewModel) : Callback<AdItem> {

    override fun onResponse(call: Call<AdItem>, response: Response<AdItem>) {
        Log.d("TAG", "onResponsePostAddAd: " + response)
        if (response.isSuccessful) {
            viewModel.actionResult.postValue("success")
            viewModel.adItem.postValue(response.body())
        } else {
            viewModel.errorMessage.postValue(response.code().toString())
            Log.d(viewModel.tag, "onResponseAddAd: " + response.code())
        }
        viewModel.loading.postValue(false)
    }

    override fun onFailure(call: Call<AdItem>, t: Throwable) {
        t.printStackTrace()
        Log.d("TAG", "onResponsePostAdFailed: " + t.message)
        viewModel.loading.postValue(false)
        // Unlike the status case, this posts the throwable's message, which may be null.
        viewModel.errorMessage.postValue(t.message)
    }
}
