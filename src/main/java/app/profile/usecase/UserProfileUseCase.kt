/*
 * Groups profile operations that share the profile repository and the stored session. Token
 * refresh and email validation only relay the repository result. A successful profile update also
 * copies the new name and drinking-age flag into the session. On error the exception is rewrapped
 * and the session is left untouched.
 */
package app.profile.usecase

import app.api.ApiResult
import app.profile2.ProfileRepository2
import app.session.AppPreferences
import com.eldevex.oxxo_core.login.model.RefreshRequestModel
import com.eldevex.oxxo_core.login.model.RefreshResponseModel
import com.eldevex.oxxo_core.profile.model.UserProfileParams
import com.eldevex.oxxo_core.profile.model.UserProfileUpdateResponse
import com.eldevex.oxxo_core.profile.model.ValidEmailModel
import javax.inject.Inject

class UserProfileUseCase @Inject constructor(
    private val userProfileRepo: ProfileRepository2,
    private val session: AppPreferences,
) {
    /**
     * The refreshed tokens are not written to the session here; the caller receives the response
     * as is.
     */
    suspend fun refreshToken(refreshRequestModel: RefreshRequestModel): ApiResult<RefreshResponseModel> {
        return userProfileRepo.refreshToken(refreshRequestModel)
    }

    suspend fun validateEmail(email: String): ApiResult<ValidEmailModel> {
        return when (val result = userProfileRepo.validateEmail(email)) {
            is ApiResult.Success -> {
                ApiResult.Success(result.value)
            }
            is ApiResult.Error -> {
                ApiResult.Error(result.exception)
            }
        }
    }

    suspend fun updateUserProfile(userProfileParams: UserProfileParams): ApiResult<UserProfileUpdateResponse> {
        return when (val result = userProfileRepo.updateUserProfile(userProfileParams)) {
            is ApiResult.Success -> {
                val userProfileUpdated = result.value

                session.setFullName(userProfileUpdated.data.name)
                // toBoolean yields true only for the text "true", ignoring case; any other value,
                // such as "1" or "yes", stores false.
                session.setHasDrinkingAge(userProfileUpdated.data.drinking_age.toBoolean())

                ApiResult.Success(userProfileUpdated)
            }
            is ApiResult.Error -> {
                ApiResult.Error(result.exception)
            }
        }
    }
}
