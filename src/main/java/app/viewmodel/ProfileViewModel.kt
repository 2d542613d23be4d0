/*
 * Wraps a profile repository so screens can load and change the current user's data through
 * LiveData. Each public action sets `loading`, gets a Retrofit `Call` from the repository inside
 * `viewModelScope` and enqueues it. The callback posts the outcome: loaded data, a string on
 * `status`, or a throwable message on `errorMessage`. All six requests share one `loading` flag
 * and one `status` stream, so an observer cannot tell which request a value came from.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.fenravex.welletia.data.UserDetails
import com.fenravex.welletia.data.UserProfile
import com.fenravex.welletia.data.repositories.ProfileRepository
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileViewModel(private val repository: ProfileRepository) : ViewModel() {
    private val logTag = "ProfileViewModel"

    /**
     * Filled only by a successful `loadUserDetails`; a successful response whose body is null is
     * posted as null.
     */
    private val userDetails = MutableLiveData<UserDetails?>()

    /**
     * Filled only by a successful `loadUserProfile(id)`, so it holds whichever id was loaded last.
     */
    private val userProfile = MutableLiveData<UserProfile?>()

    /**
     * Written only from `onFailure`, for transport errors, and carries the throwable's message,
     * which may itself be null.
     */
    val errorMessage = MutableLiveData<String?>()

    // Shared by the load and update calls: each update clears it first, so an observer added for
    // that update sees only its result, not the last call's.
    private val statusSource = MutableLiveData<String?>()
    val status: LiveData<String?> = statusSource.distinctUntilChanged()

    /**
     * Every request sets this to true before it starts and to false in both callbacks, so with two
     * requests in flight the first to finish turns it off.
     */
    val loading = MutableLiveData<Boolean?>()

    /**
     * Returns the mutable holder itself rather than a read-only view, so a caller can also write
     * to it.
     */
    fun getUserDetails(): MutableLiveData<UserDetails?> {
        return userDetails
    }

    fun loadUserDetails() {
        // `postValue` lets this be called from any thread; the value reaches observers on a later
        // main-thread pass.
        loading.postValue(true)

        viewModelScope.launch {
            val call = repository.getUserDetails()

            // When the repository returns no call, nothing is enqueued and neither callback runs.
            call?.enqueue(object : Callback<UserDetails?> {
                override fun onResponse(
                    call: Call<UserDetails?>,
                    response: Response<UserDetails?>
                ) {
                    Log.d(logTag, "onResponse: " + response)
                    if (response.isSuccessful) {
                        // Load methods do not clear the status first, so through
                        // `distinctUntilChanged` a second successful load in a row emits nothing
                        // on `status`.
                        statusSource.postValue("success")

                        userDetails.postValue(response.body())
                    } else {
                        statusSource.postValue("failed")
                    }
                    loading.postValue(false)
                }

                override fun onFailure(call: Call<UserDetails?>, t: Throwable) {
                    Log.e(logTag, "onFailure: " + t.message)
                    errorMessage.postValue(t.message)
                    loading.postValue(false)
                }
            })
        }
    }


    fun getUserProfile(): MutableLiveData<UserProfile?> {
        return userProfile
    }

    fun loadUserProfile(id: Int) {
        loading.postValue(true)

        viewModelScope.launch {
            val call = repository.getUserProfile(id)

            call?.enqueue(object : Callback<UserProfile?> {
                override fun onResponse(call: Call<UserProfile?>, response: Response<UserProfile?>) {
                    Log.d(logTag, "onResponse: " + response)
                    if (response.isSuccessful) {
                        statusSource.postValue("success")
                        userProfile.postValue(response.body())
                    } else {
                        statusSource.postValue("failed")
                    }
                    loading.postValue(false)
                }

                override fun onFailure(call: Call<UserProfile?>, t: Throwable) {
                    Log.e(logTag, "onFailure: " + t.message)
                    errorMessage.postValue(t.message)
                    loading.postValue(false)
                }
            })
        }
    }

    fun rateUser(userId: Int, rating: Float) {
        // Unlike the other methods, this uses `setValue`, which LiveData only allows on the main
        // thread.
        loading.value = true

        viewModelScope.launch {
            val call = repository.rateUser(userId, rating)
            call?.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                    // Success and HTTP error are handled the same way here: `status` is not
                    // touched and the body is only logged.
                    loading.postValue(false)
                    Log.d("TAG", "onResponseRating: " + response.body())
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    errorMessage.postValue(t.message)
                    loading.postValue(false)
                }
            })
        }
    }


    fun updateAvatar(avatar: MultipartBody.Part) {
        // The synchronous `setValue(null)` must run on the main thread. It lands before the posted
        // result, so a following "success" differs from the current value and passes the distinct
        // filter.
        statusSource.value = null
        loading.postValue(true)

        viewModelScope.launch {
            val call = repository.updateUserAvatar(avatar)

            call?.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>
                ) {
                    if (response.isSuccessful) {
                        statusSource.postValue("success")
                    } else {
                        // For an HTTP error, `status` gets the server's error text, which may be
                        // null, instead of "failed". Observers should therefore test for "success"
                        // rather than for a fixed failure word.
                        statusSource.postValue(response.errorBody()?.string())
                    }
                    loading.postValue(false)
                }

                // The status stays null after a transport failure; only `errorMessage` reports it.
                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    errorMessage.postValue(t.message)
                    loading.postValue(false)
                }
            })
        }
    }

    fun updateDetails(name: String, lastName: String, phone: Long, bio: String) {
        statusSource.value = null
        loading.postValue(true)

        viewModelScope.launch {
            val call = repository.updateUserDetails(name, lastName, phone, bio)

            call?.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>
                ) {
                    Log.d(logTag, "onResponseUpdateUser: " + response)
                    if (response.isSuccessful) {
                        statusSource.postValue("success")
                    } else {
                        // Unlike avatar and password updates, an HTTP error here posts the fixed
                        // word "failed".
                        statusSource.postValue("failed")
                    }
                    loading.postValue(false)
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    Log.e(logTag, "onFailure: " + t.message)
                    errorMessage.postValue(t.message)
                    loading.postValue(false)
                }
            })
        }
    }


    fun updatePassword(oldPsw: String, newPsw: String, confirmPassword: String) {
        statusSource.value = null
        loading.postValue(true)

        viewModelScope.launch {
            // The three strings reach the repository unchanged; nothing here compares the new
            // password with its confirmation.
            val call = repository.updateUserPassword(oldPsw, newPsw, confirmPassword)

            call?.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>
                ) {
                    if (response.isSuccessful) {
                        statusSource.postValue("success")
                    } else {
                        // As in `updateAvatar`, reading `errorBody().string()` consumes the body,
                        // and its text becomes the status.
                        statusSource.postValue(response.errorBody()?.string())
                    }
                    loading.postValue(false)
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    errorMessage.postValue(t.message)
                    loading.postValue(false)
                }
            })
        }
    }
}
