package app.viewmodel

import pd.b_2
import pd.d_2
import pd.e0_2

/**
 * Turns the delete response into deleteStatusLiveData values of "success" or "failed".
 */
internal class DeleteMessageCallback(private val viewModel: MessagesViewModel) : d_2<String?> {
    override fun a(call: b_2<String?>, response: e0_2<String?>) {
        if (response.e()) {
            // The body is formatted as a string, so a null body becomes "null" and counts as
            // failed.
            if ("${response.a()}".contains("success")) {
                viewModel.deleteStatusLiveData.value = "success"
            } else {
                viewModel.deleteStatusLiveData.value = "failed"
            }
        } else {
            // A non-successful HTTP status is reported only through errorLiveData, and
            // deleteStatusLiveData is left unchanged.
            viewModel.errorLiveData.value = "failed"
        }
        viewModel.loadingLiveData.value = false
    }

    override fun b(call: b_2<String?>, t: Throwable) {
        viewModel.errorLiveData.value = t.message
        viewModel.deleteStatusLiveData.value = "failed"
        viewModel.loadingLiveData.value = false
    }

}
