package com.fenravex.welletia.data.repositories

import com.google.gson.f_2
import com.fenravex.welletia.data.UserDetails
import com.fenravex.welletia.data.UserProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vc.y_2
import network.ApiResponse
import api.ApiService

class ProfileRepository(
    private val apiService: ApiService
) {
    suspend fun getUserProfile(userId: Int): ApiResponse<UserProfile> {
        return withContext(Dispatchers.IO) {
            apiService.getUserProfile(userId)
        }
    }

    suspend fun getUserDetails(): ApiResponse<UserDetails> {
        return withContext(Dispatchers.IO) {
            apiService.getCurrentUser()
        }
    }

    suspend fun updateUserDetails(
        name: String?,
        lastName: String?,
        birthday: Long,
        bio: String?,
    ): ApiResponse<f_2> =
        withContext(Dispatchers.IO) {
            apiService.updateDetails(name, lastName, birthday, bio)
        }

    suspend fun updateUserPassword(
        oldPsw: String?,
        newPsw: String?,
        confirmPsw: String?,
    ): ApiResponse<f_2> =
        withContext(Dispatchers.IO) {
            apiService.updatePassword(oldPsw, newPsw, confirmPsw)
        }

    /**
     * Upload new avatar to the API.
     */
    suspend fun updateUserAvatar(picture: y_2.c_2?): ApiResponse<f_2> =
        withContext(Dispatchers.IO) {
            apiService.updateAvatar(picture)
        }

    suspend fun rateUser(userId: Int, rating: Float): ApiResponse<f_2> {
        return withContext(Dispatchers.IO) {
            apiService.rateUser(userId, rating)
        }
    }
}
