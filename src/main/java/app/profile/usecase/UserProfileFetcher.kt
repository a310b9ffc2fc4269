/*
 * Fetches the current user's profile from the profile repository and returns its success or error
 * result unchanged.
 */
package app.profile.usecase

import app.api.ApiResult
import app.profile2.ProfileRepository2
import com.eldevex.oxxo_core.profile.model.UserProfileModel
import javax.inject.Inject

class UserProfileFetcher @Inject constructor(
    private val repo: ProfileRepository2,
) {
    suspend fun fetchUserProfile(): ApiResult<UserProfileModel> {
        return repo.getUserProfile()
    }
}
