/*
 * Wraps profile repository calls for email checks, sign-up and password reset, mapping each to an
 * ApiResult. A successful registration first wipes the stored session and every cached address,
 * then fills the session from the returned oauth tokens and profile fields. Errors pass through
 * with their exception, and nothing is cleared or stored. Password reset builds its request with
 * PasswordModelBuilder and returns the repository result as it is.
 */
package app.profile.usecase

import app.api.ApiResult
import app.dao.AddressDao
import app.profile2.ProfileRepository2
import app.session.AppPreferences
import com.eldevex.oxxo_core.login.model.LoginResponseData
import com.eldevex.oxxo_core.login.model.ResetPassword
import com.eldevex.oxxo_core.profile.model.RegisterProfileRequest
import com.eldevex.oxxo_core.profile.model.ValidEmailModel
import javax.inject.Inject

class AuthUseCase @Inject constructor(
    private val profileRepo: ProfileRepository2,
    private val session: AppPreferences,
    private val addressDao: AddressDao
) {
    suspend fun validateEmail(email: String): ApiResult<ValidEmailModel> {
        return when (val result = profileRepo.validateEmail(email)) {
            is ApiResult.Success -> {
                ApiResult.Success(result.value)
            }

            is ApiResult.Error -> {
                ApiResult.Error(result.exception)
            }
        }
    }

    suspend fun registerProfile(profileRequest: RegisterProfileRequest): ApiResult<LoginResponseData> {
        return when (val result = profileRepo.registerProfile(profileRequest)) {
            is ApiResult.Success -> {
                val profileInfo = result.value

                // The clear runs before any setter, so no value from a previously signed-in
                // account survives alongside the new one.
                session.clearSession()

                addressDao.deleteAllAddresses()

                val oauth = profileInfo.data.oauth
                // A null tokenId or refreshToken skips its setter, leaving that entry as
                // clearSession left it.
                oauth.tokenId?.let {
                    session.setBearerToken(it)
                }
                val refreshToken = oauth.refreshToken

                if (refreshToken != null) {
                    session.setRefreshTokenValue(refreshToken)
                }

                session.setMarketingId(oauth.marketingId)
                session.setLoyaltyId(oauth.loyaltyId)
                session.setUserId(profileInfo.data.profile.id)
                session.setFullName(profileInfo.data.profile.name)
                session.setEmail(profileInfo.data.profile.email)
                // The phone number is taken from the profile's username field.
                session.setPhoneNumber(profileInfo.data.profile.username)
                session.setLastName(profileInfo.data.profile.lastname)
                session.setComplete(profileInfo.data.profile.isCompleted)

                // Only the data payload is returned, not the whole response wrapper.
                ApiResult.Success(profileInfo.data)
            }

            is ApiResult.Error -> {
                ApiResult.Error(result.exception)
            }
        }
    }

    suspend fun resetPassword(phoneNumber: String, password: String): ApiResult<ResetPassword> {
        // The phone number is set before build because phoneNumber is lateinit and build reads it.
        return profileRepo.resetPassword(
            PasswordModelBuilder()
                .setPhoneNumber(phoneNumber)
                .setPassword(password)
                .build()
        )
    }
}
