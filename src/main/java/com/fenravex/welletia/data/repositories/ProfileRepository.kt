/*
 * Wraps the ApiService profile endpoints: reading a user's profile or the current user's details,
 * editing details, password and avatar, and rating a user. Each method gets a retrofit Call,
 * aliased ApiResponse, inside withContext(Dispatchers.IO) and returns it for the caller to execute
 * or enqueue. The class holds no state but the service.
 */
package com.fenravex.welletia.data.repositories

import com.google.gson.JsonObject
import com.fenravex.welletia.data.UserDetails
import com.fenravex.welletia.data.UserProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import retrofit2.Call as ApiResponse
import welletia.net.ApiService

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
            apiService.getProfile()
        }
    }

    suspend fun updateUserDetails(
        name: String?,
        lastName: String?,
        birthday: Long,
        bio: String?,
    ): ApiResponse<JsonObject> =
        withContext(Dispatchers.IO) {
            apiService.updateProfile(name, lastName, birthday, bio)
        }

    /**
     * All three password values go through as given and may be null, with no check here that the
     * new and confirmation values match.
     */
    suspend fun updateUserPassword(
        oldPsw: String?,
        newPsw: String?,
        confirmPsw: String?,
    ): ApiResponse<JsonObject> =
        withContext(Dispatchers.IO) {
            apiService.updatePassword(oldPsw, newPsw, confirmPsw)
        }

    /**
     * Upload new avatar to the API.
     */
    suspend fun updateUserAvatar(picture: MultipartBody.Part?): ApiResponse<JsonObject> =
        withContext(Dispatchers.IO) {
            apiService.updateAvatar(picture)
        }

    suspend fun rateUser(userId: Int, rating: Float): ApiResponse<JsonObject> {
        return withContext(Dispatchers.IO) {
            apiService.rateUser(userId, rating)
        }
    }
}
