package app.viewmodel

import android.util.Log
import pd.b_2
import pd.d_2
import pd.e0_2

class RecentAdsCallback internal constructor(private val viewModel: MyAdsViewModel) : d_2<
        ArrayList<RecentAds>> {
    override fun a(call: b_2<ArrayList<RecentAds>>, response: e0_2<ArrayList<RecentAds>>) {
        Log.d("TAG", "onResponseHot: " + response.a())
        viewModel.loading.n(false)
        viewModel.electronicsAds.n(response.a())
    }

    override fun b(call: b_2<ArrayList<RecentAds>>, t: Throwable) {
        viewModel.loading.n(false)
        t.printStackTrace()
        Log.d("TAG", "onResponseFailed: " + t.message)
        viewModel.errorMessage.n(t.message)
    }
}
