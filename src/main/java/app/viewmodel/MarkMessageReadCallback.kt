package app.viewmodel

import android.util.Log
import pd.b_2
import pd.d_2
import pd.e0_2

/**
 * This only logs the outcome. No status is shown to the UI.
 */
internal class MarkMessageReadCallback(private val viewModel: MessagesViewModel) : d_2<String?> {
    override fun a(call: b_2<String?>, response: e0_2<String?>) {
        if (response.e()) {
            // A null body is formatted as "null" and goes down the failure branch.
            if ("${response.a()}".contains("success")) {
                Log.i(viewModel.TAG, "onResponseMessageRead: ")
            } else {
                Log.i(viewModel.TAG, "onResponseMessageRead: Failed")
            }
        } else {
            Log.i(viewModel.TAG, "onResponseMessageRead: Error")
        }
        // This clears the loading flag even though markMessageRead never set it. The failure path
        // leaves the flag alone.
        viewModel.loadingLiveData.value = false
    }

    override fun b(call: b_2<String?>, t: Throwable) {
        Log.e(viewModel.TAG, "onResponseMessageRead: ${t.message}")
    }
}
