package app.viewmodel

import android.util.Log
import pd.b_2
import pd.d_2
import pd.e0_2

class PostAdCallback internal constructor(private val viewModel: MyAdsViewModel) : d_2<ArrayList<AddetailsResponse>> {

    override fun a(call: b_2<ArrayList<AddetailsResponse>>, response: e0_2<ArrayList<AddetailsResponse>>) {
        Log.d("TAG", "onResponsePostAddAd: " + response)
        if (response.e()) {
            viewModel.actionResult.n("success")
            viewModel.postedAdId.n(response.a())
        } else {
            viewModel.errorMessage.n(response.d().toString())
            Log.d(viewModel.tag, "onResponseAddAd: " + response.d())
        }
        viewModel.loading.n(false)
    }

    override fun b(call: b_2<ArrayList<AddetailsResponse>>, t: Throwable) {
        t.printStackTrace()
        Log.d("TAG", "onResponsePostAdFailed: " + t.message)
        viewModel.loading.n(false)
        viewModel.errorMessage.n(t.message)
    }
}
