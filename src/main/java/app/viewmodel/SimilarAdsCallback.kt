package app.viewmodel

import android.util.Log
import pd.b_2
import pd.d_2
import pd.e0_2

class SimilarAdsCallback internal constructor(private val viewModel: MyAdsViewModel) : d_2<
        ArrayList<AddetailsResponse>> {
    override fun a(call: b_2<ArrayList<AddetailsResponse>>, response: e0_2<ArrayList<AddetailsResponse>>) {
        Log.d("TAG", "onResponseSimilarAds: " + response.a())
        viewModel.loading.n(false)
        viewModel.adDetails.n(response.a())
    }

    override fun b(call: b_2<ArrayList<AddetailsResponse>>, t: Throwable) {
        viewModel.loading.n(false)
        t.printStackTrace()
        Log.d("TAG", "onResponseSimilarFailed: " + t.message)
        viewModel.errorMessage.n(t.message)
    }
}
