package app.viewmodel

import android.util.Log
import pd.b_2
import pd.d_2
import pd.e0_2

class AdRatingCallback(private val viewModel: MyStoresViewModel) : d_2<RatingResponse> {
    override fun a(call: b_2<RatingResponse>, response: e0_2<RatingResponse>) {
        viewModel.loading.n(false)
        Log.d("TAG", "onResponseRating: " + response.a())
    }

    override fun b(call: b_2<RatingResponse>, t: Throwable) {
        viewModel.errorMessage.n(t.message)
        viewModel.loading.n(false)
    }
}
