package app.viewmodel

import android.util.Log
import pd.b_2
import pd.d_2
import pd.e0_2

class AdLikeCallback(private val viewModel: MyStoresViewModel) : d_2<LikeApiResponse> {
    override fun a(call: b_2<LikeApiResponse>, response: e0_2<LikeApiResponse>) {
        Log.d(viewModel.TAG, "onResponseLike: " + response)
        viewModel.followStatus.n("success")
    }

    override fun b(call: b_2<LikeApiResponse>, t: Throwable) {
        Log.d(viewModel.TAG, "onResponseLike: " + t.message)
        viewModel.errorMessage.n(t.message)
        viewModel.followStatus.n("failed")
    }
}
