/*
 * Fetches the list of report options from a repository and publishes it on `reports`. While the
 * Retrofit call runs, `loading` is true. Transport errors go to `errorMessage`.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.fenravex.welletia.data.ReportOptions
import com.fenravex.welletia.data.repositories.ReportRepository
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReportViewModel(private val repository: ReportRepository) : ViewModel() {
    private val logTag = "ReportViewModel"

    /**
     * Set only when the response is successful, and then to its body even if that is null.
     */
    val reports = MutableLiveData<List<ReportOptions>?>()

    val errorMessage = MutableLiveData<String?>()

    private val statusSource = MutableLiveData<String?>()
    private val status: LiveData<String?> = statusSource.distinctUntilChanged()

    val loading = MutableLiveData<Boolean?>()

    fun loadReports() {
        loading.postValue(true)

        viewModelScope.launch {
            val call = repository.getReports()

            // When the repository returns no call, nothing is enqueued and neither callback runs.
            call?.enqueue(object : Callback<List<ReportOptions>?> {
                override fun onResponse(
                    call: Call<List<ReportOptions>?>,
                    response: Response<List<ReportOptions>?>
                ) {
                    Log.d(logTag, "onResponse: " + response)
                    if (response.isSuccessful) {
                        statusSource.postValue("success")

                        reports.postValue(response.body())
                    } else {
                        // An HTTP error leaves `reports` unchanged and only posts "failed" on the
                        // status source.
                        statusSource.postValue("failed")
                    }
                    loading.postValue(false)
                }

                // `loading` is cleared on both paths so that a failed fetch ends the loading state
                // too.
                override fun onFailure(call: Call<List<ReportOptions>?>, t: Throwable) {
                    Log.e(logTag, "onFailure: " + t.message)
                    errorMessage.postValue(t.message)
                    loading.postValue(false)
                }
            })
        }
    }


}
