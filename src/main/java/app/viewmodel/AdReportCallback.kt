package app.viewmodel

import android.util.Log
import pd.b_2
import pd.d_2
import pd.e0_2

class AdReportCallback(private val viewModel: MyStoresViewModel) : d_2<ReportApiResponse> {
    override fun a(call: b_2<ReportApiResponse>, response: e0_2<ReportApiResponse>) {
        Log.d(viewModel.TAG, "onResponseReportAd: " + response)
        if (response.e()) {
            viewModel.editStatus.n("success")
        } else {
            viewModel.editStatus.n("failed")
            viewModel.errorMessage.n("failed")
        }
        viewModel.loading.n(false)
    }

    override fun b(call: b_2<ReportApiResponse>, t: Throwable) {
        Log.e(viewModel.TAG, "onFailure: " + t.message)
        viewModel.errorMessage.n(t.message)
        viewModel.loading.n(false)
    }
}
