/*
 * Drives like and comment actions for ads by turning each public method into one enqueued
 * repository call, whose nested callback writes the result into shared LiveData. Loading, adding
 * and deleting comments raise loading, and their callbacks clear it; likes report through
 * likeResult alone. addComment and deleteComment both report through actionResult, so an observer
 * cannot tell which of the two produced a given "success" or "failed". errorMessage is shared by
 * all four operations.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenravex.welletia.data.AdComment
import com.fenravex.welletia.data.repositories.MyAdsRepository
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * adId is never read by the shown members.
 */
class MyAdsViewModel(private val repository: MyAdsRepository, private val adId: Int) : ViewModel() {
    /**
     * The comment callbacks read this as their log tag; nested classes can see this private
     * member.
     */
    private val tag = MyAdsViewModel::class.simpleName
    val likeResult = MutableLiveData<String>()
    val errorMessage = MutableLiveData<String>()
    val comments = MutableLiveData<List<AdComment>>()
    val actionResult = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()

    /**
     * The adId parameter, not the constructor property, selects the ad.
     */
    fun likeAd(adId: Int, likeValue: Short) {
        viewModelScope.launch {
            val call = repository.likeAd(adId, likeValue)
            call?.enqueue(LikeAdCallback(this@MyAdsViewModel))
        }
    }

    fun loadComments(adId: Int) {
        loading.value = true
        viewModelScope.launch {
            val call = repository.getAdComments(adId)
            call?.enqueue(LoadCommentsCallback(this@MyAdsViewModel))
        }
    }

    fun addComment(adId: Int, comment: String) {
        loading.value = true
        viewModelScope.launch {
            val call = repository.postAdComment(adId, comment)
            call?.enqueue(AddCommentCallback(this@MyAdsViewModel))
        }
    }

    /**
     * Here loading is raised inside the coroutine rather than before it. It is still set ahead of
     * the enqueue, on the main dispatcher that viewModelScope uses.
     */
    fun deleteComment(commentId: Int) {
        viewModelScope.launch {
            loading.value = true
            val call = repository.deleteAdComment(commentId)
            call?.enqueue(DeleteCommentCallback(this@MyAdsViewModel))
        }
    }

    /**
     * loading is never touched by likes.
     */
    class LikeAdCallback<T>(private val viewModel: MyAdsViewModel) : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            // A non-2xx reply puts the HTTP reason phrase in errorMessage before likeResult
            // becomes "failed", so an observer of likeResult finds the message already set.
            if (!response.isSuccessful) viewModel.errorMessage.value = response.message()
            viewModel.likeResult.value = if (response.isSuccessful) "success" else "failed"
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            viewModel.errorMessage.value = t.message
            viewModel.likeResult.value = "failed"
        }
    }

    class LoadCommentsCallback<T>(private val viewModel: MyAdsViewModel) : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            Log.d(viewModel.tag, "onResponseGetAdComments: $response")
            if (response.isSuccessful) {
                // On success the body is cast to the comment list; a successful reply without a
                // body posts null to comments.
                viewModel.comments.value = response.body() as List<AdComment>?
            } else {
                viewModel.errorMessage.value = "failed"
            }
            viewModel.loading.value = false
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            viewModel.errorMessage.value = t.message
            viewModel.loading.value = false
        }
    }

    /**
     * Reports the outcome only as "success" or "failed" in actionResult. The response is logged,
     * but its body is never read or stored.
     */
    class AddCommentCallback<T>(private val viewModel: MyAdsViewModel) : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            Log.d(viewModel.tag, "onResponseCommentAd: ${response}")
            if (response.isSuccessful) {
                viewModel.actionResult.value = "success"
            } else {
                viewModel.actionResult.value = "failed"
                viewModel.errorMessage.value = "failed"
            }
            viewModel.loading.value = false
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            viewModel.errorMessage.value = t.message
            viewModel.actionResult.value = "failed"
            viewModel.loading.value = false
        }
    }

    /**
     * Reports the same way as AddCommentCallback, except that a non-2xx reply stores the HTTP
     * reason phrase instead of the literal "failed".
     */
    class DeleteCommentCallback<T>(private val viewModel: MyAdsViewModel) : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            if (!response.isSuccessful) viewModel.errorMessage.value = response.message()
            viewModel.actionResult.value = if (response.isSuccessful) "success" else "failed"
            viewModel.loading.value = false
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            viewModel.errorMessage.value = t.message
            viewModel.actionResult.value = "failed"
            viewModel.loading.value = false
        }
    }

}
