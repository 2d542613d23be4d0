package app.viewmodel

import android.util.Log
import androidx.lifecycle.c0_2
import androidx.lifecycle.v0_2
import androidx.lifecycle.w0_2
import androidx.lifecycle.z_2
import androidx.lifecycle.viewModelScope
import com.fenravex.welletia.data.repositories.ProfileRepository
import kotlinx.coroutines.launch
import pd.b_2
import pd.d_2
import pd.e0_2
import vc.y_2

class ProfileViewModel(private val repository: ProfileRepository) : w0_2() {
    private val logTag = "ProfileViewModel"

    private val userDetails = c0_2<UserDetailsApiResponse?>()

    private val userProfile = c0_2<ProfileResponse?>()

    val errorMessage = c0_2<String?>()

    private val statusSource = c0_2<String?>()
    val status: z_2<String?> = v0_2.a(statusSource)

    val loading = c0_2<Boolean?>()

    fun getUserDetails(): c0_2<UserDetailsApiResponse?> {
        return userDetails
    }

    fun loadUserDetails() {
        loading.n(true)

        viewModelScope.launch {
            val call = repository.getUserDetails()

            call?.P(object : d_2<UserDetailsApiResponse?> {
                override fun a(
                    call: b_2<UserDetailsApiResponse?>,
                    response: e0_2<UserDetailsApiResponse?>
                ) {
                    Log.d(logTag, "onResponse: " + response)
                    if (response.e()) {
                        statusSource.n("success")

                        userDetails.n(response.a())
                    } else {
                        statusSource.n("failed")
                    }
                    loading.n(false)
                }

                override fun b(call: b_2<UserDetailsApiResponse?>, t: Throwable) {
                    Log.e(logTag, "onFailure: " + t.message)
                    errorMessage.n(t.message)
                    loading.n(false)
                }
            })
        }
    }


    fun getUserProfile(): c0_2<ProfileResponse?> {
        return userProfile
    }

    fun loadUserProfile(id: Int) {
        loading.n(true)

        viewModelScope.launch {
            val call = repository.getUserProfile(id)

            call?.P(object : d_2<ProfileResponse?> {
                override fun a(call: b_2<ProfileResponse?>, response: e0_2<ProfileResponse?>) {
                    Log.d(logTag, "onResponse: " + response)
                    if (response.e()) {
                        statusSource.n("success")
                        userProfile.n(response.a())
                    } else {
                        statusSource.n("failed")
                    }
                    loading.n(false)
                }

                override fun b(call: b_2<ProfileResponse?>, t: Throwable) {
                    Log.e(logTag, "onFailure: " + t.message)
                    errorMessage.n(t.message)
                    loading.n(false)
                }
            })
        }
    }

    fun rateUser(userId: Int, rating: Float) {
        loading.q(true)

        viewModelScope.launch {
            val call = repository.rateUser(userId, rating)
            call?.P(object : d_2<RatingResponse?> {
                override fun a(call: b_2<RatingResponse?>, response: e0_2<RatingResponse?>) {
                    loading.n(false)
                    Log.d("TAG", "onResponseRating: " + response.a())
                }

                override fun b(call: b_2<RatingResponse?>, t: Throwable) {
                    errorMessage.n(t.message)
                    loading.n(false)
                }
            })
        }
    }


    fun updateAvatar(avatar: y_2.c_2) {
        loading.n(true)

        viewModelScope.launch {
            val call = repository.updateUserAvatar(avatar)

            call?.P(object : d_2<UpdateUserResponse?> {
                override fun a(
                    call: b_2<UpdateUserResponse?>,
                    response: e0_2<UpdateUserResponse?>
                ) {
                    if (response.e()) {
                        statusSource.n("success")
                    } else {
                        statusSource.n(response.a().toString())
                    }
                    loading.n(false)
                }

                override fun b(call: b_2<UpdateUserResponse?>, t: Throwable) {
                    errorMessage.n(t.message)
                    loading.n(false)
                }
            })
        }
    }

    fun updateDetails(name: String, lastName: String, phone: Long, bio: String) {
        loading.n(true)

        viewModelScope.launch {
            val call = repository.updateUserDetails(name, lastName, phone, bio)

            call?.P(object : d_2<UpdateUserResponse?> {
                override fun a(
                    call: b_2<UpdateUserResponse?>,
                    response: e0_2<UpdateUserResponse?>
                ) {
                    Log.d(logTag, "onResponseUpdateUser: " + response)
                    if (response.e()) {
                        statusSource.n("success")
                    } else {
                        statusSource.n("failed")
                    }
                    loading.n(false)
                }

                override fun b(call: b_2<UpdateUserResponse?>, t: Throwable) {
                    Log.e(logTag, "onFailure: " + t.message)
                    errorMessage.n(t.message)
                    loading.n(false)
                }
            })
        }
    }


    fun updatePassword(oldPsw: String, newPsw: String, confirm_psw: String) {
        loading.n(true)

        viewModelScope.launch {
            val call = repository.updateUserPassword(oldPsw, newPsw, confirm_psw)

            call?.P(object : d_2<UpdateUserResponse?> {
                override fun a(
                    call: b_2<UpdateUserResponse?>,
                    response: e0_2<UpdateUserResponse?>
                ) {
                    if (response.e()) {
                        statusSource.n("success")
                    } else {
                        statusSource.n(response.a().toString())
                    }
                    loading.n(false)
                }

                override fun b(call: b_2<UpdateUserResponse?>, t: Throwable) {
                    errorMessage.n(t.message)
                    loading.n(false)
                }
            })
        }
    }
}
