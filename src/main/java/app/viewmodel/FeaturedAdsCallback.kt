package app.viewmodel

import android.util.Log
import pd.b_2
import pd.d_2
import pd.e0_2

class FeaturedAdsCallback internal constructor(private val viewModel: MyAdsViewModel)
    : d_2<ArrayList<FeaturedAds>> {
    override fun a(call: b_2<ArrayList<FeaturedAds>>, response: e0_2<ArrayList<FeaturedAds>>) {
        Log.d("TAG", "onResponseHot: " + response.a())
        viewModel.loading.n(false)
        viewModel.estateAds.n(response.a())
    }

    override fun b(call: b_2<ArrayList<FeaturedAds>>, t: Throwable) {
        viewModel.loading.n(false)
        t.printStackTrace()
        Log.d("TAG", "onResponseFailed: " + t.message)
        viewModel.errorMessage.n(t.message)
    }
}
