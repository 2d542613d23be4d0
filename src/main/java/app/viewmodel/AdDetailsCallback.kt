package app.viewmodel

import android.util.Log
import pd.b_2
import pd.d_2
import pd.e0_2

/**
 *
 * The Result of the Ad Details.
 */
class AdDetailsCallback internal constructor(private val viewModel: MyAdsViewModel) : d_2<ArrayList<AddetailsResponse>> {
    override fun a(call: b_2<ArrayList<AddetailsResponse>>, response: e0_2<ArrayList<AddetailsResponse>>) {
        Log.d(viewModel.tag, "onResponseAddetails: " + response.a())
        viewModel.loading.n(false)
        viewModel.postedAdId.n(response.a())

    }

    override fun b(call: b_2<ArrayList<AddetailsResponse>>, t: Throwable) {
        viewModel.loading.n(false)
        t.printStackTrace()
        Log.d(viewModel.tag, "onResponseFailed: " + t.message)
        viewModel.errorMessage.n(t.message)
    }
}
