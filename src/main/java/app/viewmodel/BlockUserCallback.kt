package app.viewmodel

import android.util.Log
import pd.b_2
import pd.d_2
import pd.e0_2

class BlockUserCallback internal constructor(private val viewModel: MyAdsViewModel) : d_2<Void> {
    override fun a(call: b_2<Void>, response: e0_2<Void>) {
        Log.d(viewModel.tag, "onResponseReportAd: " + response)
        if (response.e()) {
            viewModel.flagStatus.n("success")
        } else {
            viewModel.flagStatus.n("failed")
        }
        viewModel.loading.n(false)
    }

    override fun b(call: b_2<Void>, t: Throwable) {
        Log.e(viewModel.tag, "onFailureWBlockUser: " + t.message)
        viewModel.errorMessage.n(t.message)
        viewModel.loading.n(false)

    }

}
