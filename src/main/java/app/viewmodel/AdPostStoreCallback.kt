package app.viewmodel

import android.util.Log
import pd.b_2
import pd.d_2
import pd.e0_2

class AdPostStoreCallback(private val viewModel: MyStoresViewModel) : d_2<StoreResponse> {
    override fun a(call: b_2<StoreResponse>, response: e0_2<StoreResponse>) {
        Log.d(viewModel.TAG, "onResponsePostStore: " + response)
        if (response.e()) {
            viewModel.selectedStore.n(response.a())
            viewModel.editStatus.n("success")
        } else {
            viewModel.editStatus.n("failed")
        }
        viewModel.loading.n(false)
    }

    override fun b(call: b_2<StoreResponse>, t: Throwable) {
        Log.e(viewModel.TAG, "onFailure: " + t.message)
        viewModel.errorMessage.n(t.message)
        viewModel.loading.n(false)
    }
}
