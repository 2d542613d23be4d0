package app.viewmodel

import android.util.Log
import androidx.lifecycle.c0_2
import androidx.lifecycle.v0_2
import androidx.lifecycle.w0_2
import androidx.lifecycle.z_2
import androidx.lifecycle.viewModelScope
import com.fenravex.welletia.data.repositories.ReportRepository
import kotlinx.coroutines.launch
import pd.b_2
import pd.d_2
import pd.e0_2

class ReportViewModel(private val repository: ReportRepository) : w0_2() {
    private val logTag = "ReportViewModel"

    private val reports = c0_2<ReportApiResponse?>()

    val errorMessage = c0_2<String?>()

    private val statusSource = c0_2<String?>()
    private val status: z_2<String?> = v0_2.a(statusSource)

    val loading = c0_2<Boolean?>()

    fun getReports(): c0_2<ReportApiResponse?> {
        return reports
    }

    fun loadReports() {
        loading.n(true)

        viewModelScope.launch {
            val call = repository.getReports()

            call?.P(object : d_2<ReportApiResponse?> {
                override fun a(
                    call: b_2<ReportApiResponse?>,
                    response: e0_2<ReportApiResponse?>
                ) {
                    Log.d(logTag, "onResponse: " + response)
                    if (response.e()) {
                        statusSource.n("success")

                        reports.n(response.a())
                    } else {
                        statusSource.n("failed")
                    }
                    loading.n(false)
                }

                override fun b(call: b_2<ReportApiResponse?>, t: Throwable) {
                    Log.e(logTag, "onFailure: " + t.message)
                    errorMessage.n(t.message)
                    loading.n(false)
                }
            })
        }
    }


}
