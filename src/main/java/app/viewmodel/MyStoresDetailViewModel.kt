/*
 * Loads, posts and deletes store comments, each operation raising loading, getting a Retrofit call
 * from the repository and enqueuing it with its own nested callback. All callbacks write to the
 * shared error, status and loading fields, so observers see the latest result whichever operation
 * produced it. Post and delete report through status as "success" or "failed", while the fetch
 * fills comments or error, and every callback path ends by clearing loading.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenravex.welletia.data.StoreComment
import com.fenravex.welletia.data.repositories.MyStoresRepository
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyStoresDetailViewModel(
    private val repository: MyStoresRepository
) : ViewModel() {
    private val TAG = "StoreCommentsViewModel"
    val comments = MutableLiveData<Any>()
    val error = MutableLiveData<String>()
    val status = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()


    /**
     * The id names a comment, not a store; the result shows only in status, and comments is not
     * reloaded here.
     */
    fun deleteComment(id: Int) {
        viewModelScope.launch {
            loading.value = true
            val call = repository.deleteStoreComment(id)
            call?.enqueue(CommentDeleteCallback(this@MyStoresDetailViewModel))
        }
    }

    fun loadComments(storeId: Int) {
        loading.value = true
        viewModelScope.launch {
            val call = repository.getStoreComments(storeId)
            call?.enqueue(CommentsFetchCallback(this@MyStoresDetailViewModel))
        }
    }

    fun postComment(storeId: Int, comment: String) {
        loading.value = true
        viewModelScope.launch {
            val call = repository.commentStore(storeId, comment)
            call?.enqueue(CommentPostCallback(this@MyStoresDetailViewModel))
        }

    }

    class CommentPostCallback(private val viewModel: MyStoresDetailViewModel) : Callback<JsonObject> {

        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
            Log.d(viewModel.TAG, "onResponseComments: " + response)
            // Only the HTTP status code decides the outcome; the JsonObject body is never read.
            viewModel.status.value = if (response.isSuccessful) "success" else "failed"
            viewModel.loading.value = false
        }

        override fun onFailure(call: Call<JsonObject>, throwable: Throwable) {
            Log.d(viewModel.TAG, "onResponseComments: " + throwable.message)
            viewModel.error.value = throwable.message
            // A transport failure sets both error and status, so observers of either field learn
            // of it.
            viewModel.status.value = "failed"
            viewModel.loading.value = false
        }

    }

    class CommentsFetchCallback(private val viewModel: MyStoresDetailViewModel) : Callback<List<StoreComment>> {

        override fun onResponse(call: Call<List<StoreComment>>, response: Response<List<StoreComment>>) {
            Log.d(viewModel.TAG, "onResponseGetComments: " + response)
            if (response.isSuccessful) {
                // Typed as Any; holds the list, or null when a successful response carries no
                // body.
                viewModel.comments.value = response.body()
            } else {
                // An HTTP error writes the fixed text "failed" here, whereas MyStoresByIdViewModel
                // passes on response.message().
                viewModel.error.value = "failed"
            }
            viewModel.loading.value = false
        }

        override fun onFailure(call: Call<List<StoreComment>>, throwable: Throwable) {
            Log.d(viewModel.TAG, "onResponseGetComments: " + throwable.message)
            viewModel.error.value = throwable.message
            viewModel.loading.value = false
        }

    }

    class CommentDeleteCallback(private val viewModel: MyStoresDetailViewModel) : Callback<JsonObject> {

        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
            // Uses the same "success"/"failed" values as CommentPostCallback, so a status observer
            // cannot tell a delete result from a post result.
            viewModel.status.value = if (response.isSuccessful) "success" else "failed"
            viewModel.loading.value = false
        }

        override fun onFailure(call: Call<JsonObject>, throwable: Throwable) {
            viewModel.error.value = throwable.message
            viewModel.status.value = "failed"
            viewModel.loading.value = false
        }

    }
}
